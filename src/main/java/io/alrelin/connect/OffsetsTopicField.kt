package io.alrelin.connect

import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kInputs
import tornadofx.Field
import tornadofx.plusAssign
import tornadofx.tooltip

/**
 * Kafka Connect offsets-topic field for the Reset Source Offsets dialog — powered by kjavafx.
 * Emits a text input offering all available cluster topics, with a tooltip on the field
 * describing the offsets-topic role.
 */
internal class OffsetsTopicField(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Field) -> Unit {

    /**
     * Suggestions come from dialog.allTopics, so they fill in only after the topic loader has run.
     */
    override fun invoke(field: Field) {
        field += kInputs.ktextfield(
            dialog.kafkaConnectOffsetsTopic,
            TextFieldSettings("The 'offset.storage.topic' of your Kafka Connect instance", dialog.allTopics)
        )
        // The tooltip sits on the whole field, so it shows over the label as well as the input.
        field.tooltip("Probably something like connect-offsets. Will be used to determine on which partition the connector commits its source offsets to reset them.")
    }
}
