/*
 * Callback that records a tracking event for the tab under Cluster.Streams.Topology, with the
 * "topics" label.
 */
package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class KafkaStreamsDetailedViewTopicsTracking(
    private val tab: Tab,
) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Streams.Topology, "topics")
    }
}
