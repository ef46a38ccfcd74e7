package io.alrelin.views.clients

import io.alrelin.jsonarea
import io.alrelin.renderWhen
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.plusAssign
import tornadofx.vgrow

/**
 * A class that is responsible for setting up the field in the [ProducePopup] window
 * where you paste Avro payloads in JSON format.
 */
internal class AvroPayloadBox(private val optionsModel: ProduceOptionsModel) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {
        vbox.vgrow = Priority.ALWAYS

        // The JSON area is shown only while generation is off; with generation on, the Avro
        // payload is produced instead of pasted.
        vbox.renderWhen(optionsModel.avroDataSettingsModel.generationEnabled.not())

        vbox += jsonarea(optionsModel.avroDataSettingsModel.fixed) {
            // The placeholder is disabled so it reads as greyed hint text rather than as content.
            placeholder = Label("1. Pick a Subject Strategy\n2. Paste your Avro payload in JSON format\n3. The payload must correspond to the schema").apply { isDisable = true }
        }
    }
}
