/*
 * Sets up a table-cell hyperlink for a consumer group that can be copied and shows a tooltip;
 * clicking it opens a ConsumerView for that row's group.
 */
package io.alrelin.views.consumers

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.enableCopy
import io.alrelin.models.ConsumerGroupDescription

import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell

import tornadofx.action
import tornadofx.find
import tornadofx.rowItem
import tornadofx.tooltip

internal class GroupLinkSetup(
  private val text: String,
  private val cell: TableCell<ConsumerGroupDescription, String>,
  private val view: ConsumersView,
) : (Hyperlink) -> Unit {
  override fun invoke(link: Hyperlink) {
    link.enableCopy()
    link.tooltip(text)
    link.action {
      // Built on each click, so the cell's current row item is used even if the cell was reused.
      val params = mapOf(
        ConsumerView::consumerGroup to cell.rowItem,
      )
      val scope = view.scope

      // History stores a thunk that looks up the view again with the same params and scope.
      Alrelin.history.push(Thunk {
        find<ConsumerView>(
          params = params,
          scope = scope,
        )
      })

      // Nothing is shown when the history has no main frame.
      Alrelin.history.mainFrame?.invoke(find<ConsumerView>(
        params = params,
        scope = scope,
      ))
    }
  }
}
