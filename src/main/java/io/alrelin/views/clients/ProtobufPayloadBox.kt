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
 * where you paste Protobuf payloads in JSON format.
 */
internal class ProtobufPayloadBox(private val optionsModel: ProduceOptionsModel) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {
        vbox.vgrow = Priority.ALWAYS

        // Shown only while Protobuf generation is disabled; when generation is enabled the pasted
        // payload area is hidden.
        vbox.renderWhen(optionsModel.protobufDataSettingsModel.generationEnabled.not())

        vbox += jsonarea(optionsModel.protobufDataSettingsModel.fixed) {
            // The disabled label makes the numbered steps appear as muted guidance inside the
            // empty area.
            placeholder = Label("1. Pick a Subject Strategy\n2. Paste your Protobuf payload in JSON format\n3. The payload must correspond to the schema").apply { isDisable = true }
        }
    }
}
