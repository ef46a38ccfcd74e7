/*
 * Builds a topic's count row in a pane: a bold caption with a live count label, a dash separator,
 * then a bold caption with a live overall label.
 */
package io.alrelin.views.topics

import javafx.scene.layout.Pane

import tornadofx.label
import tornadofx.stringBinding
import tornadofx.style

internal class CountRowBuilder(private val topicView: TopicView) : (Pane) -> Unit {
    override fun invoke(topicRow: Pane) {
        topicRow.label("Count: ").style(op = PaddedBoldStyle)
        topicRow.label(topicView.topic.countProperty.stringBinding(op = CountLabelText(topicView)),
                op = CountLabelOp(topicView))
        topicRow.label("—")
        topicRow.label("Overall: ").style(op = OverallStyle)
        val op = OverallLabelSetup(topicView)
        // A null overall value gives null text, and OverallLabelSetup then shows a spinner graphic
        // in its place.
        topicRow.label(topicView.topic.overallProperty.stringBinding { OverallFormatter(it) }, op = op)
    }
}
