/*
 * No-argument callback that, when invoked, records a track event on the tab under Cluster.Topic
 * with the label "partitions".
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class TrackPartitionsTab(private val tab: Tab) : () -> Unit {

    override fun invoke() = trackPartitions()

    private fun trackPartitions() {
        tab.track(
            Cluster.Topic,
            "partitions"
        )
    }
}
