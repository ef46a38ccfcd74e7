package io.alrelin.analytics.tracking

import io.alrelin.app.Alrelin
import javafx.scene.Node
import tornadofx.View

/**
 * A View that reports each of its visits (every dock) to the analytics tracker as a visit of
 * [tracking], with [analyticsProperties].
 */
abstract class TrackableView(
    val tracking: AnalyticsObject,
    title: String? = null,
    icon: Node? = null
) : View(title, icon) {

    var analyticsProperties: Map<String, Any> = emptyMap()

    override fun onDock() {
        super.onDock()
        Alrelin.tracker.visit(tracking, analyticsProperties)
    }
}
