/*
 * Callback that records a broker "logs" analytics event for the given tab.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class LogsTabSelected(private val featureAwareTab: Tab) : () -> Unit {
    override operator fun invoke() {
        featureAwareTab.track(Cluster.Broker, "logs")
    }
}
