package io.alrelin.views.clients

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.textfield
import tornadofx.vgrow

/**
 * A class that is responsible for setting up the simple form field for the bytes type of payload.
 */
internal class BytesFieldSetup(private val model: ProduceDataSettings.BytesDataSettingsModel) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.vgrow = Priority.ALWAYS

        field.textfield(model.fixed) {
            // The text field is hidden whenever generation is enabled, since a fixed value is then
            // unused.
            renderWhen(model.generationEnabled.not())
            // An empty field is accepted, as the prompt marks the value as optional.
            promptText = "(optional)"
        }
    }
}
