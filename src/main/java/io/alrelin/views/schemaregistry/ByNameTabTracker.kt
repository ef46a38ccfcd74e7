/*
 * When invoked, tracks the given tab under the SchemaRegistry cluster with the key "by-name".
 */
package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Tab

private class ByNameTabTracker(private val tab: Tab): () -> Unit{
    override fun invoke() {
        tab.track(Cluster.SchemaRegistry, "by-name")
    }

}
