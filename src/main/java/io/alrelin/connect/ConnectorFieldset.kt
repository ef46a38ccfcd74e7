package io.alrelin.connect

import tornadofx.Fieldset
import tornadofx.field
import tornadofx.paddingAll

/**
 * Connector fieldset for the connector-detail Reset Source Offsets dialog — powered by kjavafx.
 * Emits name, offsets topic, and lookup button fields.
 */
internal class ConnectorFieldset(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Fieldset) -> Unit {

    override fun invoke(fieldset: Fieldset) {
        fieldset.paddingAll = 0

        // The fields are added in order: name, topic, then the lookup button, which needs both.
        fieldset.field("Connector name (stopped)", op = ConnectorNameField(dialog))
        fieldset.field("Kafka Connect Offsets Topic", op = OffsetsTopicField(dialog))
        // The empty label with forceLabelIndent lines the button up with the inputs above it.
        fieldset.field("", forceLabelIndent = true, op = LookupButtonField(dialog))
    }
}
