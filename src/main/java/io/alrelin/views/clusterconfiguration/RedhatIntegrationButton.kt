/*
 * Adds a Red Hat integration button to the HBox it is invoked on, showing a theme-dependent logo.
 * Clicking it opens RedhatIntegrationFragment as a modal. The fragment's callback passes the
 * returned configuration, together with this cluster model, to KafkaCluster.parseRedhatConfig.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.app.AlrelinUI
import io.alrelin.cluster.RedhatConfiguration
import io.alrelin.cluster.RedhatIntegrationFragment
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.imageview
import tornadofx.paddingAll
import tornadofx.stringBinding

class RedhatIntegrationButton(private val view: ClusterConfigurationView, private val cluster: ClusterConfigurationModel): (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.button("") {
            paddingAll = 10
            // The image path is bound to the theme and is recomputed on theme changes.
            imageview(AlrelinUI.theme.stringBinding(op = RedhatLogoPath), op = LogoImageSizing)
            // The callback links the fragment's result back to this button's cluster model.
            action  {
                view
                        .find<RedhatIntegrationFragment>(
                                RedhatIntegrationFragment::callback to { config: RedhatConfiguration ->
                                    KafkaCluster.parseRedhatConfig(config, cluster)
                                }).openModal()
            }
        }
    }

}
