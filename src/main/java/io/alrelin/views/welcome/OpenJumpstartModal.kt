/*
 * Opens the jumpstart cluster configuration view as a modal, from a coroutine launched on the
 * welcome view.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView
import kotlinx.coroutines.launch
import tornadofx.find

internal class OpenJumpstartModal(private val view: WelcomeScreenView) : () -> Unit {
    override fun invoke() {
        view.launch {
            // The view is looked up in the welcome view's scope and set up as a new cluster built
            // from an empty configuration. Its create callback fires a ClusterSet event with the
            // cluster.
            find(JumpstartClusterConfigurationView::class, view.scope, mapOf(
                JumpstartClusterConfigurationView::isNewCluster to true,
                JumpstartClusterConfigurationView::clusterOriginal to ClusterConfigurationJson(),
                JumpstartClusterConfigurationView::onCreateCallback to
                    { cluster: ClusterConfigurationJson -> view.fire(ClusterSet(cluster)) }
            )).openModal()
        }
    }
}
