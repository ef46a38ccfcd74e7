/*
 * Fills a vertically growing text flow with a bold caption and a Yes/No label for the topic's
 * compaction flag.
 */
package io.alrelin.views.topics

import javafx.scene.layout.Priority
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow

import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.style
import tornadofx.vgrow

class TopicViewCompactedFlow(val topicView: TopicView) : (TextFlow) -> Unit {
    override fun invoke(textflow: TextFlow) {
        textflow.apply {
            vgrow = Priority.ALWAYS
            label("Is Compacted: ").style(false) {
                padding = box(
                    5.px,
                    0.px
                )
                fontWeight = FontWeight.BOLD
            }
            // The value is read once, not bound, so the label won't follow later changes.
            label(if (topicView.topic.isCompacted.value) "Yes" else "No")
        }
    }
}
