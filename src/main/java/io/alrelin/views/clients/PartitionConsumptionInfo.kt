/*
 * Tracks how far one topic partition has been read, holding min, current and max offset and
 * timestamp as observable JavaFX long properties. A progress label, a progress fraction and a done
 * flag are derived from the offsets and recompute when those properties change. Offsets start at
 * -1, meaning unknown. Raising the current offset past the max also lifts the max.
 */
package io.alrelin.views.clients

import io.alrelin.format
import java.util.concurrent.Callable
import javafx.beans.binding.Binding
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleLongProperty
import tornadofx.getValue
import tornadofx.onChange
import tornadofx.setValue

/**
 * Only topic and partition are constructor values, so equality and hashing ignore every progress
 * property.
 */
data class PartitionConsumptionInfo(
    val topic: String,
    val partition: Int
) {

    val maxTimestampProperty = SimpleLongProperty()
    var maxTimestamp by maxTimestampProperty

    val currentTimestampProperty = SimpleLongProperty()
    var currentTimestamp by currentTimestampProperty

    val minTimestampProperty = SimpleLongProperty()
    var minTimestamp by minTimestampProperty

    /**
     * A value of -1 means unknown: the label shows it as "?" and the fraction reports 0.0.
     */
    val maxOffsetProperty = SimpleLongProperty(-1)
    var maxOffset by maxOffsetProperty

    val currentOffsetProperty = SimpleLongProperty(-1)
    var currentOffset by currentOffsetProperty

    val minOffsetProperty = SimpleLongProperty(-1)
    var minOffset by minOffsetProperty

    val progressAsciiProperty: StringBinding = Bindings.createStringBinding(
        Callable {
            "offset: ${formatOffset(currentOffset)} / ${formatOffset(maxOffset)}"
        },
        currentOffsetProperty,
        maxOffsetProperty
    )

    val progressProperty: Binding<Double> = Bindings.createObjectBinding(
        Callable {
            when {
                // Any unknown bound gives 0.0. Otherwise, with min 100, current 150 and max 300,
                // the fraction is (150 - 100) / (300 - 100) = 0.25.
                maxOffset == -1L || minOffset == -1L || currentOffset == -1L -> 0.0
                else -> (1.0 * (currentOffset - minOffset) / (maxOffset - minOffset))
            }
        },
        minOffsetProperty,
        currentOffsetProperty,
        maxOffsetProperty
    )

    /**
     * The check for a non-negative current keeps the initial -1/-1 state from counting as done.
     */
    val done: BooleanBinding = Bindings.createBooleanBinding(
        Callable { currentOffset >= maxOffset && currentOffset >= 0 },
        currentOffsetProperty,
        maxOffsetProperty
    )

    init {
        // Keep the max offset at least as high as the current one
        currentOffsetProperty.onChange {
            // If current goes to 500 while max is 300, max becomes 500, so done turns true and the
            // fraction reaches 1.0.
            if (maxOffset < it) {
                maxOffset = it
            }
        }
    }

    companion object {
        private fun formatOffset(n: Long): String {
            return when (n) {
                -1L -> "?"
                else -> n.format()
            }
        }
    }

}
