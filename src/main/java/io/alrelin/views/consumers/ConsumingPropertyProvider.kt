/*
 * Returns the consumer group's live consuming flag, read through consumerView on each call.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue

class ConsumingPropertyProvider(private val consumerView: ConsumerView) : () -> ObservableValue<Boolean> {
    override fun invoke(): ObservableValue<Boolean> {
        return consumerView.consumerGroup.isConsumingProperty
    }
}
