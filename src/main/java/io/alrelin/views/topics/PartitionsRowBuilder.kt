/*
 * Builds a topic's partitions row: a bold caption with the partition count, then a leader check
 * that shows either a green check icon or a red warning count.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.styles.AlrelinStyles

import javafx.scene.layout.Pane

import tornadofx.addClass
import tornadofx.label
import tornadofx.style

internal class PartitionsRowBuilder(private val topicView: TopicView) : (Pane) -> Unit {
    override fun invoke(topicRow: Pane) {
        topicRow.label("Partitions: ").style(op = PartitionsStyle)
        // The count is read once as a plain string when the row is built, and it is not bound to a
        // property.
        topicRow.label(topicView.topic.partitionCount.toString())
        topicRow.label("—")
        topicRow.label("All have a leader: ").style(op = LeaderStyle)

        topicView.topic.partitionsWithoutLeader.let {
            // An empty list gives the check icon at size 16, while for example three leaderless
            // partitions give the label "3 without" with a warning tooltip.
            if (it.isEmpty()) {
                topicRow.label(graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK_CIRCLE)).fontSize(16).apply { addClass(AlrelinStyles.greenGlyph) }
            }
            else {
                topicRow.label("${it.size} without", op = LeaderWarningTooltip)
            }
        }
    }
}
