/*
 * Fires an event that asks for the general settings menu to open and passes the view's current
 * window.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.views.OpenSettings
import io.alrelin.views.SettingsMenu

class SubjectsToolbarOpenSettingsAction(private val view: SchemaRegistryView): () -> Unit {
    override fun invoke() = view.fire(OpenSettings(SettingsMenu.GENERAL, view.currentWindow))
}
