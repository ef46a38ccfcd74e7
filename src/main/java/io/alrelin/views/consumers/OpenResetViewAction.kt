package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupResetView
import tornadofx.find

/**
 * Opens the reset dialog modally, passing a refresh callback and the current consumer group
 * through TornadoFX find parameters.
 */
class OpenResetViewAction(private val consumerView: ConsumerView) : () -> Unit {
  override fun invoke() {
    consumerView
        .find<ConsumerGroupResetView>(
            mapOf(
                ResetViewCallbackKey to ResetViewRefresh(consumerView),
                ResetViewConsumerGroupKey to consumerView.consumerGroup
            ),
            EmptyResetViewInit)
        .openModal()
  }
}
