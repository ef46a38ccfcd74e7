/*
 * Sets up a cluster configuration tab: it attaches a selection tracker, binds a header flag to the
 * model's state, then builds the tab's form through KafkaClusterConfigTabFormLambda.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.feature.FeatureController
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.security.CertificateConfig
import javafx.scene.control.Tab
import javafx.scene.image.Image
import tornadofx.form
import tornadofx.whenSelected

internal class KafkaClusterConfigTabLambda(
    val cluster: ClusterConfigurationModel,
    val isNewCluster: Boolean,
    val featureController: FeatureController,
    val view: ClusterConfigurationView,
    val confluent: Image,
    val pluginsResourcesKotlin: PluginsResourcesKotlin,
    val certificateConfig: CertificateConfig
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected(ClusterConfigurationTabTracker(tab))
        // The bound condition is true only while the model is both invalid and dirty; an invalid
        // but untouched model leaves it false.
        tab.headerWarningWhen(
            cluster.valid.not().and(cluster.dirty)
        )
        // The form lambda takes isNewCluster before cluster, the reverse of this constructor's
        // order.
        tab.form(KafkaClusterConfigTabFormLambda(isNewCluster, cluster, featureController, view, confluent, pluginsResourcesKotlin, certificateConfig))
    }

}
