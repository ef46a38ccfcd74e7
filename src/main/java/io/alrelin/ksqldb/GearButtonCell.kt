/*
 * Fills a table cell with a gear icon button that opens the details of the cell's row when
 * clicked.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Button
import javafx.scene.control.TableCell

import tornadofx.action
import tornadofx.toggleClass

class GearButtonCell(private val view: KsqlDbView)
    : (TableCell<KsqlDbStreamOrTableFX, Boolean>, Boolean) -> Unit {

    override fun invoke(cell: TableCell<KsqlDbStreamOrTableFX, Boolean>, warning: Boolean) {

        val button = Button("", FontAwesomeIconView(FontAwesomeIcon.GEAR))
        // The warning class is added when warning is true and removed when it is false, so a
        // reused cell loses an earlier highlight.
        button.toggleClass(AlrelinStyles.warningButton, warning)
        button.action(GearButtonAction(view, cell))

        cell.graphic = button
    }
}
