/*
 * Invoking this records an analytics event for the tab under Cluster.Configuration, keyed
 * "kafka-connect".
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class KafkaConnectTabTrack(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Configuration, "kafka-connect")
    }
}
