/*
 * Supplies the change-offsets action label from the group's current consuming flag.
 */
package io.alrelin.views.consumers

class ChangeOffsetsText(private val consumerView: ConsumerView) : (Boolean?) -> String? {
    override fun invoke(it: Boolean?): String? {
        // The Boolean argument is not read; only isConsumingProperty decides the text.
        return if (consumerView.consumerGroup.isConsumingProperty.value) {
            "Change offsets (must be stopped)"
        } else {
            "Change offsets..."
        }
    }

}
