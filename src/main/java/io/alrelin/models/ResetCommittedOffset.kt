/*
 * Models one topic partition's row for resetting a committed offset, with JavaFX properties
 * backing delegated vars. Writing a discriminant string to selectedResetType triggers the listener
 * in init. That listener swaps in a fresh ResetDecision and seeds newOffset from the earliest,
 * latest or current offset it starts from. Those offsets are copied when the type changes, so
 * later changes to them do not reach newOffset. Rows sort by topic, then partition.
 */
package io.alrelin.models

import io.alrelin.NonNullWrapper
import io.alrelin.unnullifyForTableViews
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.onChange
import kotlin.comparisons.compareValuesBy
import tornadofx.getValue
import tornadofx.setValue

class ResetCommittedOffset(topic: String, partition: Int) : Comparable<ResetCommittedOffset> {
    /**
     * Every new row starts selected.
     */
    val selectedProperty = SimpleBooleanProperty(true)
    var selected by selectedProperty
    val partitionProperty = SimpleIntegerProperty(partition)
    var partition by partitionProperty
    val topicProperty = SimpleStringProperty(topic)
    var topic by topicProperty
    val currentOffsetProperty = SimpleObjectProperty<Long?>()
    var currentOffset by currentOffsetProperty
    val earliestOffsetProperty = SimpleObjectProperty<Long?>()
    var earliestOffset by earliestOffsetProperty
    val latestOffsetProperty = SimpleObjectProperty<Long?>()
    var latestOffset by latestOffsetProperty
    val newOffsetProperty = SimpleObjectProperty<Long?>()
    var newOffset by newOffsetProperty
    /**
     * Read-only view of newOffsetProperty that wraps each value, null included, in a
     * NonNullWrapper.
     */
    val newOffsetNotNullProperty: Binding<NonNullWrapper<Long?>> = newOffsetProperty.unnullifyForTableViews()
    val selectedResetTypeProperty = SimpleStringProperty(ResetDecision.None.discriminant)
    var selectedResetType by selectedResetTypeProperty
    /**
     * Stays null until selectedResetType changes away from its initial None discriminant, because
     * onChange fires only on a change.
     */
    val resetTypeProperty = SimpleObjectProperty<ResetDecision>()
    var resetType by resetTypeProperty

    init {
        // Keeps the reset decision and the proposed new offset in line with the selected reset type
        selectedResetTypeProperty.onChange {
            when {
                // The !! throws if the discriminant is set to null, and a string that matches no
                // branch leaves resetType and newOffset unchanged.
                it!! == ResetDecision.None.discriminant -> {
                    resetType = ResetDecision.None
                    newOffset = null
                }
                it == ResetDecision.Earliest.discriminant -> {
                    resetType = ResetDecision.Earliest
                    newOffset = earliestOffset
                }
                it == ResetDecision.Latest.discriminant -> {
                    resetType = ResetDecision.Latest
                    newOffset = latestOffset
                }
                it == ResetDecision.LatestMinusX.discriminant -> {
                    // Minus-X decisions start with X at 0, so the proposal equals the base offset:
                    // a latestOffset of 120 gives a newOffset of 120.
                    resetType = ResetDecision.LatestMinusX(0)
                    newOffset = latestOffset
                }
                it == ResetDecision.SpecificOffset.discriminant -> {
                    // Specific offset and date-time choices start with a null value and propose
                    // the current committed offset.
                    resetType = ResetDecision.SpecificOffset(null)
                    newOffset = currentOffset
                }
                it == ResetDecision.SpecificDateTime.discriminant -> {
                    resetType = ResetDecision.SpecificDateTime(null)
                    newOffset = currentOffset
                }
                it == ResetDecision.CurrentOffsetMinusX.discriminant -> {
                    resetType = ResetDecision.CurrentOffsetMinusX(0)
                    newOffset = currentOffset
                }
                it == ResetDecision.NowMinusDuration.discriminant -> {
                    resetType = ResetDecision.NowMinusDuration(0)
                    newOffset = currentOffset
                }
            }
        }
    }

    /**
     * Orders by topic, then partition: ("a", 5) sorts before ("b", 0), and ("a", 1) before ("a",
     * 2).
     */
    override fun compareTo(other: ResetCommittedOffset) =
        compareValuesBy(this, other, ResetCommittedOffset::topic, ResetCommittedOffset::partition)
}
