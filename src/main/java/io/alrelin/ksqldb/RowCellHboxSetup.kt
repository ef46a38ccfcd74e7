/*
 * Fills a row's selection cell with a centred checkbox and a search button. The checkbox is tied
 * to the row's selected flag, and the button opens a query for that row.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.checkbox
import tornadofx.rowItem

class RowCellHboxSetup(private val cell: TableCell<KsqlDbStreamOrTableFX, String>, private val view: KsqlDbView) : (HBox) -> Unit {
    override operator fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER
        // The checkbox uses the same isSelectedProperty that the select-all checkbox reads and
        // toggles across all filtered rows.
        hbox.checkbox(property = cell.rowItem.isSelectedProperty, op = RowCheckboxSetup(cell))
        hbox.button("", FontAwesomeIconView(FontAwesomeIcon.SEARCH), op = QueryButtonSetup(view, cell))
    }
}
