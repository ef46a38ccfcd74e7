/*
 * Records a tracking event for the given tab under Cluster.Topic, labelled "per-broker", whenever
 * invoked.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class TopicViewPerBrokerTrack(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Topic, "per-broker")
    }
}
