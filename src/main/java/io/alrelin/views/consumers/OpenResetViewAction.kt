/*
 * Opens the reset view as a modal. It passes a ResetViewLoadAction callback and the current
 * consumer group, keyed by the view's properties, and uses ComponentVisitor as the init step.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupResetView
import tornadofx.find

class OpenResetViewAction(private val consumerView: ConsumerView) : () -> Unit {
  override fun invoke() {
    consumerView
        .find<ConsumerGroupResetView>(
            mapOf(
                ConsumerGroupResetView::callback to ResetViewLoadAction(consumerView),
                ConsumerGroupResetView::consumerGroup to consumerView.consumerGroup
            ),
            ComponentVisitor)
        .openModal()
  }
}
