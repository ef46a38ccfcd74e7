/*
 * Sets a tooltip's text to the trust store path as it stands when the tooltip is configured,
 * without binding it.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import javafx.scene.control.Tooltip

class TrustStoreTooltip(private val authModel: KafkaConnectConfigAuthModel) : (Tooltip) -> Unit{

    override fun invoke(tooltip: Tooltip) {
        with(tooltip){
            text = authModel.trustStoreFilePath.value
        }
    }
}
