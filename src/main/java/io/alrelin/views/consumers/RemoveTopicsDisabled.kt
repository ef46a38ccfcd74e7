/*
 * Yields the group's isConsuming property so topic removal is disabled while consuming.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue

class RemoveTopicsDisabled(private val consumerView: ConsumerView) : () -> ObservableValue<Boolean> {
  override fun invoke() = consumerView.consumerGroup.isConsumingProperty

}
