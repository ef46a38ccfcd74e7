/*
 * Picks the remove-topics text from the group's current isConsuming value and ignores the passed
 * argument.
 */
package io.alrelin.views.consumers

class RemoveTopicsLabel(private val consumerView: ConsumerView) : (Boolean?) -> String? {
  override fun invoke(p1: Boolean?): String? =
      if (consumerView.consumerGroup.isConsumingProperty.value) "Remove topics (must be stopped)" else "Remove topics..."

}
