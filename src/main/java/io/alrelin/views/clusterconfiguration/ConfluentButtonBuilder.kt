/*
 * Adds a padded button showing the supplied Confluent image to an HBox. Clicking opens
 * ConfluentIntegrationFragment as a modal, whose callback passes the returned config text and this
 * cluster model to KafkaCluster.parseConfluentCloudConfig. Unlike the Aiven button, the image is
 * fixed at construction and does not follow the theme.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.cluster.ConfluentIntegrationFragment
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.imageview
import tornadofx.paddingAll

class ConfluentButtonBuilder(
    private val confluent: Image,
    private val view: ClusterConfigurationView,
    private val cluster: ClusterConfigurationModel
) : (HBox) -> Unit {
    override fun invoke(buttons: HBox) {
        buttons.apply {
            button("") {
                paddingAll = 10
                imageview(confluent, op = LogoImageSizing)
                action {
                    find<ConfluentIntegrationFragment>(view.scope, mapOf(
                        ConfluentIntegrationFragment::callback to { config: String ->
                            KafkaCluster.parseConfluentCloudConfig(config, cluster)
                        }
                    )).openModal()
                }
            }
        }
    }
}
