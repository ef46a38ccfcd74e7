/*
 * Sends a tracking event through the tab, under the consumed-record category with the label
 * "metadata", whenever the metadata tab is selected.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class MetadataTabSelectedTracker(
    private val tab: Tab
) : () -> Unit {

    override fun invoke() {
        tab.track(Cluster.Topics.Consume.Record, "metadata")
    }
}
