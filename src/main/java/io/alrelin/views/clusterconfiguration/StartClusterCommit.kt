/*
 * Saves the cluster through the controller, runs the creation callback only for new clusters, and
 * closes the view.
 */
package io.alrelin.views.clusterconfiguration

internal class StartClusterCommit(private val view: JumpstartClusterConfigurationView) : () -> Unit {
    override fun invoke() {
        view.controller.createOrUpdate(view.cluster.item)
        if (view.isNewCluster) {
            view.onCreateCallback(view.cluster.item)
        }
        view.close()
    }
}
