/*
 * Supplies the group's isConsuming property as the observable for disabling group deletion.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue

class DeleteGroupDisabled(private val consumerView: ConsumerView) : () -> ObservableValue<Boolean> {
  override fun invoke() = consumerView.consumerGroup.isConsumingProperty
}
