/*
 * Sets up a narrow selection column: a header checkbox drives all shown rows, and each cell holds
 * its own row checkbox.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.smartResize

class MassSelectColumnSetup(private val tableView: TableView<ResetCommittedOffset>, private val view: ConsumerGroupResetView) : Function1<TableColumn<ResetCommittedOffset, Boolean>, Unit> {
    override fun invoke(column: TableColumn<ResetCommittedOffset, Boolean>) {
        column.addClass(AlrelinStyles.leftAlignedColumn);
        // width fixed at 30
        column.minWidth = 30.0
        column.maxWidth = 30.0
        tableView.smartResize()
        // The header shows the mass-select checkbox as its graphic, with an empty label.
        column.graphic = column.checkbox("", op = MassSelectCheckBoxSetup(view))
        // Each cell's checkbox is bound to its own row's selected state.
        with(view) { column.cellFormat(SelectCheckBoxCellFormat) }
    }
}
