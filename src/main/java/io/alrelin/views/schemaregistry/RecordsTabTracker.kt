/*
 * A no-argument callable that tracks the records tab under the schema registry cluster as
 * "by-record".
 */
package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track

import javafx.scene.control.Tab

class recordsTabTracker(private val recordsTab: Tab) : () -> Unit {

    override fun invoke() {
        recordsTab.track(Cluster.SchemaRegistry, "by-record")
    }

}
