/*
 * Styles a button as borderless and attaches ClearKeyStoreAction, so clicking it clears the
 * selected server's key store path and passphrase.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

class KeyStoreClearButton(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.borderless)
        button.action(ClearKeyStoreAction(ksqlDbServerSelected))
    }
}
