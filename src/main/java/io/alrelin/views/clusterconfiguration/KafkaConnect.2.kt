package io.alrelin.views.clusterconfiguration

import io.alrelin.common.scala.features.Kafkaconnect
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.control.TabPane
import tornadofx.whenSelected

object KafkaConnect {

    /**
     * Builds the Kafka Connect tab only through featureAwareTab, so its content depends on the
     * Kafkaconnect feature as seen by the given controller.
     */
    fun TabPane.kafkaConnectConfigTab(cluster: ClusterConfigurationModel, view: ClusterConfigurationView, featureController: FeatureController) {
        featureAwareTab(title = "Kafka Connect", Kafkaconnect.instance, featureController) {
            // Registered before the content is built; tracking fires on every selection of the
            // tab, not once.
            whenSelected(KafkaConnectTabTrack(this))
            KafkaConnectTabContent(cluster, view).invoke(this)
        }
    }

}
