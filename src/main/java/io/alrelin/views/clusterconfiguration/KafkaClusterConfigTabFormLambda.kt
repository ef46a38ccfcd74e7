/*
 * Fills a TornadoFX Form by adding one fieldset and handing every constructor value to a
 * ClusterFieldsetBuilder, which builds that fieldset's contents.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.feature.FeatureController
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.security.CertificateConfig
import javafx.scene.image.Image
import tornadofx.Form
import tornadofx.fieldset

internal class KafkaClusterConfigTabFormLambda(
    val isNewCluster: Boolean,
    val cluster: ClusterConfigurationModel,
    val featureController: FeatureController,
    val view: ClusterConfigurationView,
    val confluent: Image,
    val pluginsResourcesKotlin: PluginsResourcesKotlin,
    val certificateConfig: CertificateConfig
) : (Form) -> Unit {
    override fun invoke(form: Form) {
        // The builder runs as the fieldset's op, so whatever it adds lands inside this single
        // fieldset; a new builder is made on each call.
        form.fieldset(op = ClusterFieldsetBuilder(isNewCluster, cluster, featureController, view, confluent, pluginsResourcesKotlin, certificateConfig))
    }

}
