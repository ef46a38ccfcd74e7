/*
 * Adds a form with the CSV delimiter and header-row options, rendered only while the owner has a
 * file selected. The text field and checkbox bind to the owner's delimiterString and hasHeader
 * properties, which ButtonRow reads when importing.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import javafx.scene.layout.VBox
import tornadofx.checkbox
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.mutateOnChange
import tornadofx.textfield

class CsvOptionsBox(private val owner: ImportCsvToTopic) : ((VBox) -> Unit) {
    override fun invoke(vbox: VBox) {
        vbox.renderWhen(owner.fileIsSelected)
        vbox.form {
            fieldset {
                field("CSV delimiter") {
                    textfield(owner.delimiterString) {
                        // Only the first character is kept as the delimiter
                        this.textProperty().mutateOnChange { it?.getOrNull(0)?.toString() }
                        this.maxWidth = 50.0
                    }
                }
                field("Header row") {
                    checkbox("", owner.hasHeader)
                }
            }
        }
    }


}
