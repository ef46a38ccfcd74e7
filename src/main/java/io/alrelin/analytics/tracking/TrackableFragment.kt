package io.alrelin.analytics.tracking

import io.alrelin.app.Alrelin
import javafx.scene.Node
import tornadofx.Fragment

/**
 * A Fragment that reports each of its visits (every dock) to the analytics tracker as a visit of
 * [reference], with [analyticsProperties]; a [subClickLabel] is sent along with them.
 */
abstract class TrackableFragment(
    val reference: AnalyticsObject,
    title: String? = null,
    icon: Node? = null,
    val subClickLabel: String? = null
) : Fragment(title, icon) {

    var analyticsProperties: Map<String, Any> = emptyMap()

    override fun onDock() {
        super.onDock()
        Alrelin.tracker.visit(reference, visitProperties(analyticsProperties, subClickLabel))
    }
}

internal fun visitProperties(props: Map<String, Any>, subClickLabel: String?): Map<String, Any?> =
    if (subClickLabel == null) props else props + ("subClickLabel" to subClickLabel)
