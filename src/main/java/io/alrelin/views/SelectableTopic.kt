/*
 * Pairs a topic name with an observable selected flag that starts false. Sorting uses only the
 * topic.
 */
package io.alrelin.views

import javafx.beans.property.SimpleBooleanProperty
import tornadofx.getValue
import tornadofx.setValue

class SelectableTopic(val topic: String) : Comparable<SelectableTopic> {
    val selectedProperty = SimpleBooleanProperty(false)
    var selected by selectedProperty

    /**
     * Plain String order, so "Zeta" sorts before "alpha".
     */
    override fun compareTo(other: SelectableTopic): Int = topic.compareTo(other.topic)
}
