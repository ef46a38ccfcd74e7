/*
 * Builds the headers field of the server form. The label text is derived from the model's headers
 * value, with a help icon and a format tooltip to the label's right. A text field edits the
 * headers in the model.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import javafx.scene.control.ContentDisplay

import tornadofx.Field
import tornadofx.stringBinding
import tornadofx.textfield
import tornadofx.tooltip

internal class KsqlDbHeadersField(
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (Field) -> Unit {

    override fun invoke(fieldset: Field) {
        fieldset.labelContainer.prefWidth = 100.0
        // The label text is recomputed through KsqlDbHeadersLabel whenever the headers value
        // changes.
        fieldset.textProperty.bind(ksqlDbServerSelected.headers.stringBinding(op = KsqlDbHeadersLabel))
        fieldset.label.graphic = FontAwesomeIconView(FontAwesomeIcon.QUESTION_CIRCLE)
        fieldset.label.contentDisplay = ContentDisplay.RIGHT
        fieldset.label.tooltip("If you need to pass custom headers. Format: a=b, c=d, ...")

        fieldset.textfield(ksqlDbServerSelected.headers, op = KsqlDbHeadersPrompt)
    }
}
