/*
 * Draws a server table cell as a hyperlink with the cell's text that opens that row's server
 * details.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.rowItem

class KsqlDbServerLinkFormatter(private val view: KsqlDbView) {
    operator fun invoke(cell: TableCell<KsqlDbServerFX, String>, it: String) {
        val hyperlink = Hyperlink(it)
        hyperlink.action {
            // rowItem is read at click time, so the link opens whatever server the row holds then.
            view.gotoServerDetails(cell.rowItem)
        }
        cell.graphic = hyperlink
    }
}
