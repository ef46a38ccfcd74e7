/*
 * Two text field initializers, one for a Kafka Connect model and one for a ksqlDB model, do the
 * same setup. Each makes the path field read-only, shows an arrow prompt, and attaches a tooltip
 * built from its model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.scene.control.TextField
import tornadofx.tooltip

class TrustStorePathField(private val authModel: KafkaConnectConfigAuthModel) : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        // Because the field is not editable, the path changes only through its bound property and
        // never by typing.
        textField.isEditable = false
        textField.promptText = "<-"
        textField.tooltip(
            op = TrustStoreTooltip(authModel)
        )
    }
}

class KsqlDbTrustStorePathField(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.isEditable = false
        textField.promptText = "<-"
        textField.tooltip(op = TrustStorePathTooltip(ksqlDbServerSelected))
    }
}
