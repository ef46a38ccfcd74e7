/*
 * A no-argument callback that calls track on the given tab with Cluster.Broker and
 * "configuration".
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class TrackConfigTab(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Broker, "configuration")
    }
}
