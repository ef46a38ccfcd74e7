/*
 * Adds the Name, URL and custom-header inputs of a Kafka Connect config to a fieldset, with each
 * input reading from and writing to the selected config model.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import javafx.scene.control.ContentDisplay
import tornadofx.Fieldset
import tornadofx.field
import tornadofx.stringBinding
import tornadofx.textfield
import tornadofx.tooltip

class KafkaConnectConfigFieldset(private val kafkaConnectSelected: KafkaConnectConfigModel) : (Fieldset) -> Unit{
    override fun invoke(fieldset: Fieldset) {
        fieldset.field("Name", op = kafkaConnectNameField(kafkaConnectSelected))
        fieldset.field("URL", op = kafkaConnectUrlField(kafkaConnectSelected))
        fieldset.field {
            labelContainer.prefWidth = 100.0
            // httpHeadersTitle recomputes the label text from the headers value whenever it
            // changes, so the title follows what the user types.
            textProperty.bind(kafkaConnectSelected.headers.stringBinding(op = ::httpHeadersTitle))
            label.graphic = FontAwesomeIconView(FontAwesomeIcon.QUESTION_CIRCLE)
            label.contentDisplay = ContentDisplay.RIGHT

            label.tooltip("If you need to pass custom headers. Format: a=b, c=d, ...")

            // This field is bound to the same headers property as the label, so edits here drive
            // the title above.
            textfield(kafkaConnectSelected.headers) {
                promptText = "eg: X-App-Source=Alrelin, X-API-Token=abc"
            }
        }
    }
}
