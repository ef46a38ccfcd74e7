/*
 * A callable that records a "tasks" analytics event for the connector section against the given
 * tab each time it is invoked.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class ConnectorTasksTracker(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Connect.Connector, "tasks")
    }
}
