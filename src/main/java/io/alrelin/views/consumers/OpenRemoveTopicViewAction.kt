/*
 * Opens the remove-topic view as a modal. It passes a refresh callback and the current consumer
 * group, keyed by the view's own properties, and uses an init step that does nothing.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupRemoveTopicView
import tornadofx.find

class OpenRemoveTopicViewAction(private val consumerView: ConsumerView) : () -> Unit {
  override fun invoke() {
    consumerView
        .find<ConsumerGroupRemoveTopicView>(
            mapOf(
                RemoveTopicCallbackKey to RemoveTopicsRefresh(consumerView),
                RemoveTopicConsumerGroupKey to consumerView.consumerGroup
            ),
            EmptyRemoveTopicViewInit)
        .openModal()
  }
}
