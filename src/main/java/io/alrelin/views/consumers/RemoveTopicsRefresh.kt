/*
 * Callback for the remove-topic view that reloads the consumer view with true.
 */
package io.alrelin.views.consumers

class RemoveTopicsRefresh(private val consumerView: ConsumerView) : () -> Unit {
  override fun invoke() {
    consumerView.load(true)
  }
}
