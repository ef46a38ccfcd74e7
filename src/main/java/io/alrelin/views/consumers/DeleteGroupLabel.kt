/*
 * Picks the delete-group text from the group's current isConsuming value and ignores the passed
 * argument.
 */
package io.alrelin.views.consumers

class DeleteGroupLabel(private val consumerView: ConsumerView) : (Boolean?) -> String? {
  override fun invoke(p1: Boolean?): String? =
      if (consumerView.consumerGroup.isConsumingProperty.value) "Delete Group (must be stopped)" else "Delete Group..."
}
