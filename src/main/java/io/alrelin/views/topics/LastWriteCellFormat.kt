/*
 * Turns a partition's last-write state into a centered cell graphic, with one branch for each
 * shown variant of PartitionLastWrite. Unknown and loading show a spinner, empty shows a dash, and
 * the failure variants show a question icon with a tooltip. A known timestamp becomes a
 * relative-time label whose colour is bound to the theme.
 */
package io.alrelin.views.topics

import io.alrelin.ago
import io.alrelin.common.epochMillis
import io.alrelin.common.fraction
import io.alrelin.forceWidth
import io.alrelin.app.AlrelinUI
import io.alrelin.human
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.repository.models.PartitionLastWrite
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TableCell
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import tornadofx.addClass
import tornadofx.stringBinding
import tornadofx.tooltip

class LastWriteCellFormat(private val topicView: TopicView) : (TableCell<TopicPartitionInfo, PartitionLastWrite>, PartitionLastWrite) -> Unit {
    override fun invoke(cell: TableCell<TopicPartitionInfo, PartitionLastWrite>, write: PartitionLastWrite) {
        cell.addClass(AlrelinStyles.centerAlignedColumn)
        cell.graphic = when (write) {
            PartitionLastWrite.Companion.Unknown -> ProgressIndicator().forceWidth(16.0)
            PartitionLastWrite.Companion.Loading -> ProgressIndicator().forceWidth(16.0)
            PartitionLastWrite.Companion.Empty -> Label("-")
            is PartitionLastWrite.Companion.LastOffsetAndTimestamp -> {
                // The label shows relative time, and the tooltip shows the absolute time in UTC or
                // not, following the view's showDatesAsUTC flag.
                val label = Label(write.lastTimestamp.ago()).apply {
                    tooltip(write.lastTimestamp.human(topicView.showDatesAsUTC))
                }
                val now = System.currentTimeMillis()
                // The window is 24 hours (24*60*60*1000 ms) ending now. Its position is passed to
                // LastWriteTextFillTheme, where 0 keeps the light text colour and 1 reaches the
                // warning colour.
                val oneDayAgo = now - 86400000L
                val temperature = fraction(oneDayAgo, now, write.lastTimestamp.epochMillis())
                // The colour is recomputed when the theme changes, but now is read only once, so
                // it stays fixed until the cell is formatted again.
                label.styleProperty().bind(AlrelinUI.theme.stringBinding(op = LastWriteTextFillTheme(temperature)))
                label
            }
            is PartitionLastWrite.Companion.Error -> {
                val node = FontAwesomeIconView(FontAwesomeIcon.QUESTION)
                node.tooltip(write.ex.message)
                node
            }
            is PartitionLastWrite.Companion.LastOffsetWithError -> {
                val node = FontAwesomeIconView(FontAwesomeIcon.QUESTION)
                node.tooltip(write.ex.message)
                node
            }
            is PartitionLastWrite.Companion.LastOffsetNoRecord -> {
                val node = FontAwesomeIconView(FontAwesomeIcon.QUESTION)
                node.tooltip("Unknown. Couldn't consume records.")
                node
            }
        }
    }
}
