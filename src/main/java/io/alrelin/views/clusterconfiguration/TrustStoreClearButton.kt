/*
 * Gives a button the borderless style and makes a click run ClearTrustStoreAction, which sets the
 * trust store path and passphrase of the auth model to null.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Button

import tornadofx.action
import tornadofx.addClass

class TrustStoreClearButton(private val authModel: KafkaConnectConfigAuthModel) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.borderless)
        button.action(ClearTrustStoreAction(authModel))
    }
}
