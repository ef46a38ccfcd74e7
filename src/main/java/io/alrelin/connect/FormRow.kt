package io.alrelin.connect

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.form
import tornadofx.hgrow

/**
 * HBox container lambda for the reset-source-offsets dialog. Aligns the row top-left with full
 * horizontal growth, then emits the inner form.
 */
internal class FormRow(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.TOP_LEFT
        hbox.hgrow = Priority.ALWAYS
        // This row only hosts the form; StepsPanel supplies the instructions separately.
        hbox.form(op = DialogForm(dialog))
    }
}
