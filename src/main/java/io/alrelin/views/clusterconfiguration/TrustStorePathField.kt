package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

import javafx.scene.control.TextField

import tornadofx.tooltip

class TrustStorePathField(private val authModel: KafkaConnectConfigAuthModel) : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        // Read-only, so the path only changes through the JKS chooser button or the clear action,
        // never by typing.
        textField.isEditable = false
        textField.promptText = "<-"
        textField.tooltip(
            op = TrustStorePathTooltip(authModel)
        )
    }
}
