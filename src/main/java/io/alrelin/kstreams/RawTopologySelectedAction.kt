/*
 * Callback that records an analytics event labelled "raw-topology" under Cluster.Streams.Topology
 * for the given tab.
 */
package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class RawTopologySelectedAction(private val tab: Tab) : () -> Unit {
    override fun invoke() = tab.track(Cluster.Streams.Topology, "raw-topology")
}
