/*
 * Holds a node's byte-in and byte-out values as observable JavaFX properties that bound views can
 * track, while the delegated vars read and write the same values.
 */
package io.alrelin.models.metrics

import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class NodeMetrics(bytesIn: Double = 0.0, bytesOut: Double = 0.0): Comparable<NodeMetrics> {
    val bytesInProperty = SimpleObjectProperty(bytesIn)
    var bytesIn by bytesInProperty

    val bytesOutProperty = SimpleObjectProperty(bytesOut)
    var bytesOut by bytesOutProperty

    override fun compareTo(other: NodeMetrics): Int {
        // Truncates to Long before comparing, so bytesIn 1.2 and 1.9 tie and bytesOut decides.
        return compareValuesBy(this, other,
                { it.bytesIn.toLong() }, { it.bytesOut.toLong() })
    }
}
