/*
 * Picks a node for a table cell from the topic's last-write state and sets it as the cell's
 * graphic. The cell is centred first, and then a `when` expression yields one node for each kind
 * of state. A timestamp becomes a relative-time label with the full time in a tooltip, and its
 * text fill follows the theme and the write's age within the last day.
 */
package io.alrelin.views.topics

import io.alrelin.common.epochMillis
import io.alrelin.common.fraction
import io.alrelin.ago
import io.alrelin.human
import io.alrelin.app.AlrelinUI
import io.alrelin.forceWidth
import io.alrelin.models.TopicDescription
import io.alrelin.repository.models.TopicLastWrite
import io.alrelin.styles.AlrelinStyles
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.stringBinding
import tornadofx.tooltip

class LastWriteCellFormatter (private val view: TopicsView) : (TableCell<TopicDescription, TopicLastWrite>, TopicLastWrite) -> Unit
{
    override fun invoke(cell: TableCell<TopicDescription, TopicLastWrite>, lastWriteState: TopicLastWrite) {
        cell.addClass(AlrelinStyles.centerAlignedColumn)

        val node: Node = when(lastWriteState)
        {
            // Unknown and Loading both show the same 16-pixel spinner.
            TopicLastWrite.Companion.Unknown -> ProgressIndicator().forceWidth(16.0)

            TopicLastWrite.Companion.Loading -> ProgressIndicator().forceWidth(16.0)

            TopicLastWrite.Companion.Empty -> Label("-").apply { addClass(AlrelinStyles.mediumGreyTextFill) }

            is TopicLastWrite.Companion.Timestamp -> Label(lastWriteState.timestamp.ago()).apply {
                tooltip(lastWriteState.timestamp.human(view.showDatesAsUTC))

                val now = System.currentTimeMillis()
                val dayAgo = now - 86_400_000 // 1 day
                // 86_400_000 ms is 24 × 60 × 60 × 1000, so the window runs from one day before now
                // up to now, and fraction receives those bounds plus the write time.
                val temperature = fraction(dayAgo, now, lastWriteState.timestamp.epochMillis())

                // Bound to the theme, the style is recomputed when the theme changes, not only
                // when the cell is formatted.
                styleProperty().bind(AlrelinUI.theme.stringBinding(op = LastWriteTextFillTheme(temperature)))
            }

            is TopicLastWrite.Companion.InError -> Label("n/a").apply {
                addClass(AlrelinStyles.mediumGreyTextFill)
                tooltip(lastWriteState.ex.message)
            }
        }
        // Replaces whatever graphic a reused cell showed for an earlier row.
        cell.graphic = node
    }
}
