package io.alrelin.connect

import javafx.scene.layout.Priority
import tornadofx.Form
import tornadofx.fieldset
import tornadofx.hgrow
import tornadofx.paddingAll

/**
 * Form lambda for the reset-source-offsets dialog. Configures padding and horizontal
 * growth, then emits the connector fieldset.
 */
internal class DialogForm(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Form) -> Unit {
    override fun invoke(form: Form) {
        form.paddingAll = 0
        // Always growing lets the form take up the free width of the row.
        form.hgrow = Priority.ALWAYS
        form.fieldset(op = ConnectorFieldset(dialog))
    }
}
