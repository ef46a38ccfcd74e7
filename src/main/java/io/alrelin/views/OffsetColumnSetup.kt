/*
 * Centers an offset column, gives it a 200-pixel minimum width, and renders each cell from its
 * value plus the row's latest offset.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class OffsetColumnSetup(private val view: ConsumerGroupResetView) : Function1<TableColumn<ResetCommittedOffset, Long>, Unit> {
    override fun invoke(column: TableColumn<ResetCommittedOffset, Long>) {
        column.addClass(AlrelinStyles.centerAlignedColumn);
        column.minWidth = 200.0
        with(view) { column.cellFormat(OffsetTextCellFormat) }
    }
}
