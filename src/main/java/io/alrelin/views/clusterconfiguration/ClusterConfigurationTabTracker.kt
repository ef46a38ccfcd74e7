/*
 * Sends an analytics tracking event for the given tab, tagged kafka-cluster, each time it is
 * invoked.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track

import javafx.scene.control.Tab

internal class ClusterConfigurationTabTracker(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Configuration, "kafka-cluster")
    }
}
