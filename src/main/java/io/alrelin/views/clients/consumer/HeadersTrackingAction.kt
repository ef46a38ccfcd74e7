/*
 * When invoked as a no-argument function, calls track on the tab with the consume-record cluster
 * and "headers".
 */
package io.alrelin.views.clients.consumer

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class HeadersTrackingAction(private val tab: Tab) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Topics.Consume.Record, "headers")
    }
}
