package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.scene.control.TextField
import tornadofx.tooltip

/**
 * A read-only path field; the path changes only through the choose and clear buttons.
 */
class TrustStorePathField(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.isEditable = false
        // The arrow prompt points to the choose button placed to the left of this field.
        textField.promptText = "<-"
        textField.tooltip(op = TrustStorePathTooltip(ksqlDbServerSelected))
    }
}
