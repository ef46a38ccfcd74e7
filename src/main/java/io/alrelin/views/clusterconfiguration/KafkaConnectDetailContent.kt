package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import javafx.scene.layout.VBox
import tornadofx.buttonbar
import tornadofx.form
import tornadofx.titledpane

class KafkaConnectDetailContent(
        private val view: ClusterConfigurationView
) : VBoxNodeFnP2 {
    override fun invoke(dynamicContent: VBox, kafkaConnectSelected: KafkaConnectConfigModel?) {
        // A null selection leaves the pane empty, for example after the selected connect is
        // removed.
        if (kafkaConnectSelected != null) {
            val authModel = kafkaConnectSelected.authModel

            // The form and the HTTPS pane share one auth model, so edits in either land on the
            // same object.
            dynamicContent.form(KafkaConnectDetailForm(kafkaConnectSelected, authModel))
            dynamicContent.titledpane("HTTPS Configuration", op = KafkaConnectHttpsPane(authModel))
            dynamicContent.buttonbar(op = KafkaConnectButtonBar(kafkaConnectSelected, view))
        }
    }
}
