/*
 * Renders consumed partitions as "second / first". For example, the pair (12, 5) shows "5 / 12",
 * while null or a first value of 0 shows "-".
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.simpleLabel
import javafx.scene.layout.VBox
import kotlin.Pair

internal object ConsumersViewPartitionsCell : (VBox, ConsumerGroupDescription, Pair<Int, Int>?) -> Unit {
    override fun invoke(
        cellFormatLoading: VBox,
        description: ConsumerGroupDescription,
        partitions: Pair<Int, Int>?
    ) {
        if (partitions == null || partitions.first == 0) {
            cellFormatLoading.simpleLabel("-")
        } else {
            cellFormatLoading.simpleLabel("${partitions.second} / ${partitions.first}")
        }
    }
}
