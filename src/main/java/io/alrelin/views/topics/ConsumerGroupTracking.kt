/*
 * Tags the given tab for analytics under the topic cluster with the "consumer-group" label, each
 * time it is invoked.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class ConsumerGroupTracking(private val featureAwareTab: Tab) : () -> Unit {
    override fun invoke() {
        featureAwareTab.track(Cluster.Topic, "consumer-group")
    }
}
