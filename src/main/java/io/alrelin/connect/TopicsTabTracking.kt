/*
 * Sends an analytics event for the Connect connector topics tab each time it is invoked.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

internal class TopicsTabTracking(
	private val tab: Tab
) : () -> Unit {

	override fun invoke() {
		tab.track(Cluster.Connect.Connector, "topics")
	}
}
