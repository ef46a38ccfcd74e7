/*
 * Sends a configuration tracking event for the connector from the given tab each time it runs.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class TrackConfigurationAction(private val tab: Tab): (() -> Unit) {

    override fun invoke() {
        tab.track(Cluster.Connect.Connector, "configuration")
    }
}
