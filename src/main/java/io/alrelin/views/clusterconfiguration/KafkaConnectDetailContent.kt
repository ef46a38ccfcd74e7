/*
 * Builds the detail area for one selected Kafka Connect config: a settings form, an "HTTPS
 * Configuration" titled pane and a connectivity button bar, with the form and pane using the same
 * authModel.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import javafx.scene.layout.VBox
import tornadofx.buttonbar
import tornadofx.form
import tornadofx.titledpane

class KafkaConnectDetailContent(
        private val view: ClusterConfigurationView
) : (VBox, KafkaConnectConfigModel?) -> Unit {
    override fun invoke(dynamicContent: VBox, kafkaConnectSelected: KafkaConnectConfigModel?) {
        // With a null selection nothing is added, so the detail area stays blank.
        if (kafkaConnectSelected != null) {
            // The form and the SSL pane get this single instance.
            val authModel = kafkaConnectSelected.authModel

            dynamicContent.form(KafkaConnectConfigForm(kafkaConnectSelected, authModel))
            dynamicContent.titledpane("HTTPS Configuration", op = SslTitledPane(authModel))
            dynamicContent.buttonbar(op = ConnectivityButtonBar(kafkaConnectSelected, view))
        }
    }
}
