/*
 * Records a "configuration" tracking event under Cluster.Topic against the given tab each time it
 * is invoked.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

class ConfigurationTabTracker(private val featureAwareTab: Tab) : () -> Unit {
    override fun invoke() {
        featureAwareTab.track(Cluster.Topic, "configuration")
    }
}
