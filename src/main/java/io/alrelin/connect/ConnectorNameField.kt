package io.alrelin.connect

import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kInputs
import tornadofx.Field
import tornadofx.plusAssign

/**
 * Connector name field for the Reset Source Offsets dialog — powered by kjavafx.
 * Emits a text input for the connector name, reminding that the connector should be down.
 */
internal class ConnectorNameField(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Field) -> Unit {

    /**
     * The hint is the only place that warns the connector must be stopped; nothing here checks it.
     */
    override fun invoke(field: Field) {
        field += kInputs.ktextfield(dialog.connectorName, TextFieldSettings("The connector should be DOWN"))
    }
}
