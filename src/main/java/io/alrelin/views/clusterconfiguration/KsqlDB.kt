/*
 * Adds a ksqlDB configuration tab to a TabPane through featureAwareTab, gated by the Ksql feature
 * and the FeatureController.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.Ksql
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.control.TabPane

internal val ksqlDbServerTrackObject = Cluster.Configuration.Ksqldb.Server

object KsqlDB {
    fun TabPane.ksqlDbConfigTab(cluster: ClusterConfigurationModel, view: ClusterConfigurationView, featureController: FeatureController) {
        featureAwareTab("ksqlDB (beta)", Ksql.getInstance(), featureController) {
            // KsqlDbConfigTab is a (Tab) -> Unit, so invoking it with this tab builds the tab's
            // content.
            KsqlDbConfigTab(cluster, view).invoke(this)
        }
    }
}
