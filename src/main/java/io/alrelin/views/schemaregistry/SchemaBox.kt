/*
 * Fills a vertically growing VBox with the schema-entry section of the subject dialog. The section
 * holds a separator, a prompt that names the current format, an editor bound to the dialog's
 * schema, and a red label that shows the dialog's parse error.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.jsonarea
import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.label
import tornadofx.paddingBottom
import tornadofx.paddingTop
import tornadofx.plusAssign
import tornadofx.separator
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.vgrow

internal class SchemaBox(val dialog: CreateSubjectDialog) : (VBox) -> Unit {

    override fun invoke(vbox: VBox): Unit = with(vbox) {
        vgrow = Priority.ALWAYS
        separator {
            minHeight = 20.0
            addClass(AlrelinStyles.thinSeparator)
        }
        // The !! throws if schemaFormatProperty is ever null, so that property must always hold a
        // format.
        label(dialog.schemaFormatProperty.stringBinding { "Paste the ${it!!.label} schema:" }) {
            paddingTop = 10
            paddingBottom = 10
        }
        // The flag given to jsonarea is false only for Protobuf, and a null format gives true.
        this += jsonarea(dialog.schemaProperty, dialog.schemaFormatProperty.booleanBinding { it != SchemaFormat.Protobuf })
        label(dialog.parseError) {
            isWrapText = true
            maxHeight = 60.0
            style {
                textFill = Color.RED
            }
        }
    }
}
