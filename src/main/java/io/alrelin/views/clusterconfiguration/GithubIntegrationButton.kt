/*
 * Adds a GitHub integration button to the HBox it is invoked on; it is a function value over HBox
 * rather than a view. The button shows the GitHub mark and a theme-dependent GitHub logo side by
 * side. Clicking it opens GithubIntegrationView as a modal for this cluster model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.app.AlrelinUI
import io.alrelin.cluster.GithubIntegrationView
import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.hbox
import tornadofx.imageview
import tornadofx.paddingAll
import tornadofx.stringBinding

class GithubIntegrationButton(private val view: ClusterConfigurationView, private val cluster: ClusterConfigurationModel): (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.button("") {
            paddingAll = 10
            hbox {
                imageview("/github-octocat.png") {
                    fitHeight = 32.0
                    isPreserveRatio = true
                }

                // The logo path is a binding on the theme, so it is recomputed whenever the theme
                // changes; a null theme or missing logo entry falls back to the bundled default.
                imageview(AlrelinUI.theme.stringBinding {
                    it?.logos?.github ?: "/github-logo.png"
                }) {
                    fitHeight = 32.0
                    isPreserveRatio = true
                }
            }
            // The view is looked up with this cluster model as its cluster parameter.
            action  {
                view
                        .find<GithubIntegrationView>(
                                GithubIntegrationView::cluster to cluster).openModal()
            }
        }
    }

}
