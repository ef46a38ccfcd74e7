/*
 * Adds a "Kafka Connect" tab to a TabPane through featureAwareTab, passing it the Kafkaconnect
 * feature instance and the FeatureController, and fills the tab with KafkaConnectConfigTab;
 * connectTrackObject names the tracking object for this package.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.Kafkaconnect
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.control.TabPane

internal val connectTrackObject = Cluster.Configuration.Connect

object KafkaConnect {

    fun TabPane.kafkaConnectConfigTab(cluster: ClusterConfigurationModel, view: ClusterConfigurationView, featureController: FeatureController) {
        // The lambda's receiver is the new tab, so passing this hands that Tab to
        // KafkaConnectConfigTab.
        featureAwareTab(title = "Kafka Connect", Kafkaconnect.instance, featureController) {
            // The tab content registers the tracking of every selection of the tab.
            KafkaConnectConfigTab(cluster, view).invoke(this)
        }
    }

}
