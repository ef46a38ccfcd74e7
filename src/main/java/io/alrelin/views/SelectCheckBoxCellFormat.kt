/*
 * Renders a selection cell as a checkbox tied to its row; the cell's Boolean value is not used.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.scene.control.TableCell
import tornadofx.checkbox

object SelectCheckBoxCellFormat : Function2<TableCell<ResetCommittedOffset, Boolean>, Boolean?, Unit> {
    override fun invoke(cell: TableCell<ResetCommittedOffset, Boolean>, it: Boolean?) {
        cell.graphic = cell.checkbox(op = RowSelectCheckBoxSetup(cell))
    }

}
