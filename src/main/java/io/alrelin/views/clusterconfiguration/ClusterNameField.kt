package io.alrelin.views.clusterconfiguration

import javafx.scene.control.TextField
import tornadofx.required

internal object ClusterNameField : TextField.() -> Unit {
    override fun invoke(textfield: TextField): Unit = with(textfield) {
        promptText = "Enter Cluster Name"
        // Marks the field as required, so validation fails while it is empty.
        required()
    }
}
