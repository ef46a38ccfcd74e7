/*
 * Sets up the Kafka Connect tab when invoked: it tracks tab selection, shows a header warning
 * while allConfigsValid is false, and adds the KafkaConnectHbox layout.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationModel
import tornadofx.hbox
import tornadofx.whenSelected
import javafx.scene.control.Tab

class KafkaConnectConfigTab(private val cluster: ClusterConfigurationModel, private val view: ClusterConfigurationView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected(KafkaConnectTabTrack(tab))
        tab.headerWarningWhen(cluster.kafkaConnectsModel.allConfigsValid.not())
        // The HBox is created here and KafkaConnectHbox then fills it.
        tab.hbox(op = KafkaConnectHbox(cluster, view))
    }
}
