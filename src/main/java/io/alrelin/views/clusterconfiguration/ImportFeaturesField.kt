/*
 * Fills a form field with a horizontal row of four cluster import buttons. Each button builder is
 * passed to featureAware with its own feature instance and the shared FeatureController, so each
 * button is tied to its own feature check. Every builder gets the same view and cluster model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.common.scala.features.ClustersImportAiven
import io.alrelin.common.scala.features.ClustersImportConfluent
import io.alrelin.common.scala.features.ClustersImportGithub
import io.alrelin.common.scala.features.ClustersImportRedhat
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAware
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.image.Image
import tornadofx.Field
import tornadofx.hbox

internal class ImportFeaturesField(
    private val featureController: FeatureController,
    private val view: ClusterConfigurationView,
    private val cluster: ClusterConfigurationModel,
    private val confluent: Image
) :
    (Field) -> Unit {
    override fun invoke(field: Field) {
        field.hbox {
            // Puts five pixels of space between the buttons in the row.
            spacing = 5.0
            featureAware(
                feature = ClustersImportAiven.getInstance(),
                featureController = featureController,
                op = AivenButtonBuilder(view, cluster)
            )
            // Only this builder gets the image passed into this class.
            featureAware(
                feature = ClustersImportConfluent.getInstance(),
                featureController = featureController,
                op = ConfluentButtonBuilder(confluent, view, cluster)
            )
            featureAware(
                feature = ClustersImportRedhat.getInstance(),
                featureController = featureController,
                op = RedhatIntegrationButton(view, cluster)
            )
            featureAware(
                feature = ClustersImportGithub.getInstance(),
                featureController = featureController,
                op = GithubIntegrationButton(view, cluster)
            )
        }
    }
}
