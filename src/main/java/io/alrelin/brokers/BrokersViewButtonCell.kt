/*
 * Puts a gear button into each broker table cell. Clicking it opens a BrokerView for that row's
 * broker, using the owning view's scope.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.models.Node
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.rowItem

internal class BrokersViewButtonCell(private val view: BrokersView) : (TableCell<Node, Int>, Int) -> Unit {
    override fun invoke(cell: TableCell<Node, Int>, index: Int) {
        cell.graphic = cell.button("", FontAwesomeIconView(FontAwesomeIcon.GEAR)) {
            action {
                val history = Alrelin.history
                val params = mapOf(BrokerView::broker to cell.rowItem)
                val scope = view.scope
                // The history gets a thunk that can build the view again later. The main frame, if
                // one is set, shows a separately found instance.
                history.push(Thunk { find(BrokerView::class, scope, params) })
                history.mainFrame?.invoke(find(BrokerView::class, scope, params))
            }
        }
    }

}
