/*
 * Adds the string data controls to a given VBox. First comes a growing text field bound to the
 * fixed value. Then comes a nested block for the generator, with a charset combo box and a pair of
 * length spinners bound to the generator options model. The nested block's visibility is tied to
 * the generationEnabled property through renderWhen.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import javafx.geometry.Orientation
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.combobox
import tornadofx.field
import tornadofx.hgrow
import tornadofx.label
import tornadofx.spinner
import tornadofx.textfield
import tornadofx.useMaxWidth
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Renders the string data settings: a fixed text input, and the
 * charset and length range options shown while generation is enabled.
 */
class SerdePayloadPanel(private val optionsModel: ProduceOptionsModel, private val popup: ProducePopup) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        val model = optionsModel.stringDataSettingsModel
        vbox.field("", Orientation.VERTICAL) {
            vgrow = Priority.ALWAYS
            textfield(model.fixed, StringOptionalField(model))
        }
        vbox.vbox {
            // This is called first, so the condition applies to this inner vbox and every field
            // added below it.
            renderWhen(model.generationEnabled)
            val genModel = model.generatorOptionsModel
            field("Charset") {

                // Lists every Charsets constant in declaration order, and keeps the selection
                // bound to genModel.charsets.
                combobox(
                    genModel.charsets,
                    Charsets.values().toList()
                ) {
                    promptText = "Charset"
                    hgrow = Priority.SOMETIMES
                    useMaxWidth = true
                    // cellFormat is resolved with popup as its receiver, and CharsetCellFormat
                    // supplies each cell's text.
                    with(popup) {
                        cellFormat(formatter = CharsetCellFormat)
                    }
                }
            }
            field("Length") {
                // Allows 0 to 10485760 (10 × 1024 × 1024). The starting value is read once from
                // minLength, and the spinner stays bound to that property afterwards.
                spinner<Number>(
                    0,
                    10485760,
                    genModel.minLength.value,
                    editable = true,
                    property = genModel.minLength,
                    op = StripNonIntegerEditor
                )
                label("to")
                // Uses the same bounds and editor filter for the upper limit, bound to maxLength.
                spinner<Number>(
                    0,
                    10485760,
                    genModel.maxLength.value,
                    editable = true,
                    property = genModel.maxLength,
                    op = StripNonIntegerEditor
                )
            }
        }
    }
}
