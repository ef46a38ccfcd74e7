/*
 * Formats the broker table's left text column so each cell shows the value as a left-aligned,
 * copyable hyperlink that opens a BrokerView for that row's Node. A click records a Thunk in
 * Alrelin.history and also shows a freshly found view in the main frame. Controller rows get a
 * star icon and an explanatory tooltip.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.enableCopy
import io.alrelin.models.Node
import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight

import tornadofx.action
import tornadofx.addClass
import tornadofx.find
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.rowItem
import tornadofx.style
import tornadofx.tooltip

internal class BrokersViewLeftColumn(val self: BrokersView) : (TableColumn<Node, String>) -> Unit {
  override fun invoke(column: TableColumn<Node, String>) = self.run {
    column.run {
      addClass(AlrelinStyles.leftAlignedColumn)
      cellFormat { value ->
        graphic = hbox {
          alignment = Pos.CENTER_LEFT
          // Copyable link that opens the details view of the row's broker
          fun Hyperlink.configureHyperlink() = apply {
            enableCopy()
            action {
              Alrelin.history.run {
                val params = mapOf(BrokerView::broker to this@cellFormat.rowItem)
                push(Thunk { find(BrokerView::class, self.scope, params) })
                // The Thunk builds its own view only when history runs it, so this second find
                // gives the main frame a separate instance; a null mainFrame leaves only the
                // history entry.
                mainFrame?.invoke(find(BrokerView::class, self.scope, params))
              }
            }
          }
          when {
            this@cellFormat.rowItem.controller -> {
              // The tooltip is set on the hbox, not on the link.
              tooltip("This broker is the Controller of the cluster")
              hyperlink(value, FontAwesomeIconView(FontAwesomeIcon.STAR)) {
                configureHyperlink()
              }
            }
            else                               -> {
              hyperlink(value) {
                configureHyperlink()
              }
            }
          }.style {
            // The when yields the created hyperlink, so this normal weight styles the link itself.
            fontWeight = FontWeight.NORMAL
          }
        }
      }
    }
  }
}
