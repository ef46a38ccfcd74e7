/*
 * Starts loading subject details by launching loadDetailsAsync in the view's coroutine scope, so
 * invoke returns without waiting.
 */
package io.alrelin.views.schemaregistry

import kotlinx.coroutines.launch

class LoadDetailsAction(private val view: SchemaRegistryView) : () -> Unit {
    override fun invoke() {
        view.launch {
            view.loadDetailsAsync()
        }
    }
}
