/*
 * Builds the approximate count for a compacted topic as a centered text flow, with a tooltip
 * saying the value is a maximum. It holds a small grey "≃ " label followed by the formatted count.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.format
import javafx.scene.text.TextAlignment
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.tooltip

internal class TopicsViewEstimatedCount(
    private val count: NonNullWrapperOrdered<Long>
) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) {
        textFlow.textAlignment = TextAlignment.CENTER
        textFlow.tooltip(
            "This is an maximum estimation because the topic is compacted.\n" +
                    "We cannot know the exact number of records in this case."
        )

        textFlow.label(text = "≃ ", op = TopicsViewCountPrefixStyle)
        // The count must be non-null here. TopicsViewCountCell only uses this for a non-null,
        // positive count.
        textFlow.label(text = count.value!!.format(), op = TopicsViewCountStyle)
    }
}
