/*
 * Configures a button so that clicking it runs ChooseKeyStoreAction for the same server model,
 * opening the key store file dialog.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.scene.control.Button
import tornadofx.action

class KeyStoreChooseButton(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(ChooseKeyStoreAction(ksqlDbServerSelected))
    }
}
