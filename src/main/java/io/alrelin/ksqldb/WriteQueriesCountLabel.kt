/*
 * Greys the write-query count label when the row has no write queries, so an empty count looks
 * muted beside non-zero ones.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.control.TableCell

import tornadofx.addClass
import tornadofx.rowItem

class WriteQueriesCountLabel(private val cell: TableCell<KsqlDbStreamOrTableFX, Boolean>) : (Label) -> Unit {
    override fun invoke(p1: Label) {
        if (cell.rowItem.writeQueries.size == 0) {
            p1.addClass(AlrelinStyles.mediumGreyTextFill)
        }
    }
}
