/*
 * Holds one partition's earliest, latest and chosen starting offsets as JavaFX properties that
 * table views can bind to. updateNewOffset copies either the earliest or the latest value into
 * newOffset.
 */
package io.alrelin.models

import io.alrelin.NonNullWrapper
import io.alrelin.unnullifyForTableViews
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class InitialCommittedOffset(topic: String, partition: Int) {
    val partitionProperty = SimpleIntegerProperty(partition)
    var partition by partitionProperty
    val topicProperty = SimpleStringProperty(topic)
    var topic by topicProperty
    val earliestOffsetProperty = SimpleLongProperty()
    var earliestOffset: Long? by earliestOffsetProperty
    val latestOffsetProperty = SimpleLongProperty()
    var latestOffset: Long? by latestOffsetProperty
    val newOffsetProperty = SimpleLongProperty()
    var newOffset: Long? by newOffsetProperty

    /**
     * This is a binding derived from newOffsetProperty, so any change that updateNewOffset makes
     * also shows in the table column bound here.
     */
    val newOffsetNotNullProperty: Binding<NonNullWrapper<Number>> = newOffsetProperty.unnullifyForTableViews()

    /**
     * Earliest maps to earliestOffset and Latest maps to latestOffset, so those offsets should be
     * set before this method is called.
     */
    fun updateNewOffset(offsetType: InitialOffsetType) {
        newOffset = when(offsetType) {
            InitialOffsetType.Earliest -> earliestOffset
            InitialOffsetType.Latest -> latestOffset
        }
    }
}
