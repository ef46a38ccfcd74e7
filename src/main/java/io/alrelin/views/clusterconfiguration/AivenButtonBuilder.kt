/*
 * Adds a padded logo button to the given HBox. Clicking it opens AivenIntegrationFragment as a
 * modal, whose callback hands the returned AivenConfiguration and this cluster model to
 * KafkaCluster.parseAivenConfig. The logo is sized by LogoImageSizing.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.app.AlrelinUI
import io.alrelin.cluster.AivenConfiguration
import io.alrelin.cluster.AivenIntegrationFragment
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.layout.HBox
import kotlin.reflect.KProperty1
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.imageview
import tornadofx.paddingAll
import tornadofx.stringBinding

class AivenButtonBuilder(
    private val view: ClusterConfigurationView,
    private val cluster: ClusterConfigurationModel
) : (HBox) -> Unit {
    override fun invoke(buttons: HBox) {
        buttons.apply {
            button("") {
                paddingAll = 10
                // The binding re-runs AivenLogoPath whenever AlrelinUI.theme changes, so the logo
                // follows the active theme.
                imageview(AlrelinUI.theme.stringBinding(op = AivenLogoPath), op = LogoImageSizing)
                action {
                    val parameters: Map<KProperty1<AivenIntegrationFragment, *>, Any?> = mapOf(
                        AivenIntegrationFragment::callback to { aiven: AivenConfiguration ->
                            KafkaCluster.parseAivenConfig(aiven, cluster)
                        }
                    )
                    // The fragment is found in the view's scope, and its callback property is set
                    // from the map before the modal opens.
                    find<AivenIntegrationFragment>(view.scope, parameters).openModal()
                }
            }
        }
    }
}
