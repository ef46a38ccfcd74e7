/*
 * Records an analytics event for creating or updating the cluster, then commits every pending
 * model edit and runs StartClusterCommit.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button

internal class StartClusterAction(private val button: Button, private val view: JumpstartClusterConfigurationView) :
    () -> Unit {
    override fun invoke() {
        // The registry version is sent only when isManaged is true; an unmanaged or null value
        // sends an empty string.
        button.track(
            if (view.isNewCluster) trackObject.created() else trackObject.updated(),
            mapOf(
                "kafka" to view.cluster.version.value.toString(),
                "registry" to if (view.cluster.schemaRegistry.value.isManaged == true) {
                    view.cluster.platformVersion.value.toString()
                } else ""
            )
        )
        view.cluster.commitAll(StartClusterCommit(view))
    }
}
