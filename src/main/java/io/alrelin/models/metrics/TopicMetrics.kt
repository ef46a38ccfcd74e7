/*
 * Holds a topic's message and byte values as observable JavaFX properties behind delegated vars.
 */
package io.alrelin.models.metrics

import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class TopicMetrics (messagesIn: Double = 0.0, bytesIn: Double = 0.0, bytesOut: Double = 0.0): Comparable<TopicMetrics> {

    val messagesInProperty = SimpleObjectProperty(messagesIn)
    var messagesIn by messagesInProperty

    val bytesInProperty = SimpleObjectProperty(bytesIn)
    var bytesIn by bytesInProperty

    val bytesOutProperty = SimpleObjectProperty(bytesOut)
    var bytesOut by  bytesOutProperty

    override fun compareTo(other: TopicMetrics): Int {
        // Orders by bytesIn, then bytesOut, then messagesIn, each truncated to Long, so 5.7 and
        // 5.1 count as equal.
        return compareValuesBy(this, other, {it.bytesIn.toLong()}, { it.bytesOut.toLong()}, {it.messagesIn.toLong()})
    }
}
