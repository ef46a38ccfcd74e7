package io.alrelin.analytics.tracking

import io.alrelin.app.Alrelin
import javafx.scene.Node
import tornadofx.Fragment

/**
 * A Fragment whose every docking is reported to the tracker as a visit of [reference].
 * Subclasses set [analyticsProperties] (usually in init) to send them with the visit; when
 * [subClickLabel] is given it goes along under "label".
 */
abstract class TrackableFragment(
    private val reference: AnalyticsObject,
    title: String? = null,
    icon: Node? = null,
    private val subClickLabel: String? = null
) : Fragment(title, icon) {

    var analyticsProperties: Map<String, String> = emptyMap()

    override fun onDock() {
        super.onDock()
        val label = subClickLabel
        // The label replaces any property already named "label", since adding a pair to a map
        // keeps the right-hand value.
        Alrelin.tracker.visit(reference, if (label == null) analyticsProperties else analyticsProperties + ("label" to label))
    }
}
