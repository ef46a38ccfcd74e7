/*
 * Replaces a table cell's graphic with a vertical box whose contents ReadQueriesContent builds
 * from the loaded flag.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell

import tornadofx.vbox

object ReadQueriesCell : (TableCell<KsqlDbStreamOrTableFX, Boolean>, Boolean?) -> Unit {
    override fun invoke(cell: TableCell<KsqlDbStreamOrTableFX, Boolean>, loaded: Boolean?) {
        cell.graphic = cell.vbox(op = ReadQueriesContent(loaded, cell))
    }
}
