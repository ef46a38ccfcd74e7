package io.alrelin.analytics.tracking

import io.alrelin.app.Alrelin
import javafx.scene.Node
import tornadofx.View

/**
 * A View whose every docking is reported to the tracker as a visit of [tracking]. Subclasses set
 * [analyticsProperties] (usually in init) to send them with the visit.
 */
abstract class TrackableView(
    private val tracking: AnalyticsObject,
    title: String? = null,
    icon: Node? = null
) : View(title, icon) {

    var analyticsProperties: Map<String, String> = emptyMap()

    override fun onDock() {
        super.onDock()
        // This is sent on every docking, so a view docked again is counted again, with its
        // properties as they are at that time.
        Alrelin.tracker.visit(tracking, analyticsProperties)
    }
}
