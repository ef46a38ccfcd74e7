/*
 * Formats an offset cell by pairing the cell's own value with the row's latestOffset.
 */
package io.alrelin.views

import io.alrelin.format
import io.alrelin.models.ResetCommittedOffset
import javafx.scene.control.TableCell
import tornadofx.rowItem

// Shows the offset range as "earliest-latest"
object OffsetTextCellFormat : Function2<TableCell<ResetCommittedOffset, Long>, Long?, Unit> {
    override fun invoke(cell: TableCell<ResetCommittedOffset, Long>, it: Long?) {
        // A null value or a null latestOffset appears as the text "null" on that side of the dash.
        cell.text = "${it?.format()}-${cell.rowItem.latestOffset?.format()}"
    }

}
