/*
 * A no-argument callback that records a Cluster.Configuration tracking event on the given tab,
 * tagged "ksqldb".
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class TrackConfigurationTab(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Configuration, "ksqldb")
    }
}
