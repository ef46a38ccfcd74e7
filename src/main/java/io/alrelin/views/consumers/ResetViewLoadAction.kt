/*
 * Action that reloads consumerView, passing true to its load call.
 */
package io.alrelin.views.consumers

class ResetViewLoadAction(private val consumerView: ConsumerView) : () -> Unit {
    override fun invoke() {
        consumerView.load(true)
    }
}
