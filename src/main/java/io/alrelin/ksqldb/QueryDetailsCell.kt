/*
 * Turns a query table cell into a gear button that opens the details of that row's query; the
 * cell's text item is not used.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action

class QueryDetailsCell(private val view: KsqlDbView) : (TableCell<KsqlDbQueryFX, String>, String) -> Unit {

    override fun invoke(cell: TableCell<KsqlDbQueryFX, String>, item: String) {
        val button = Button("", FontAwesomeIconView(FontAwesomeIcon.GEAR))
        // The action reads the row item when clicked rather than now, so a reused cell acts on its
        // current row.
        button.action(QueryDetailsAction(view, cell))
        cell.graphic = button
    }
}
