package io.alrelin.views.topics

import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import tornadofx.objectBinding
import tornadofx.tooltip

/**
 * Count label of the topic: explains the approximation of a compacted topic, and shows a spinner
 * while the count is loading.
 */
internal class CountLabelOp(private val topicView: TopicView) : (Label) -> Unit {
    override fun invoke(label: Label) {
        // isCompacted is read once, when the label is built.
        if (topicView.topic.isCompacted.value) {
            label.tooltip("This is an approximation because the topic is compacted.")
        }
        // Null means the count is still loading; the 20x20 size keeps the spinner small inside the
        // label, and any count removes it.
        label.graphicProperty().bind(topicView.topic.countProperty.objectBinding {
            if (it === null) {
                ProgressIndicator().apply {
                    prefHeight = 20.0
                    prefWidth = 20.0
                }
            } else {
                null
            }
        })
    }
}
