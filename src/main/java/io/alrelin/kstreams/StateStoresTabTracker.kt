/*
 * Reports an analytics event, labelled "states-stores", under the Streams topology cluster against
 * the given tab when invoked.
 */
package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class StateStoresTabTracker(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Streams.Topology, "states-stores")
    }
}
