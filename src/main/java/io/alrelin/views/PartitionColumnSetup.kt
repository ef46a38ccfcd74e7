/*
 * Centers the partition column with an 80-pixel minimum width; no cell formatter is set, so cells
 * use the default rendering.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object PartitionColumnSetup : Function1<TableColumn<ResetCommittedOffset, Int>, Unit> {
    override fun invoke(column: TableColumn<ResetCommittedOffset, Int>) {
        column.addClass(AlrelinStyles.centerAlignedColumn);
        column.minWidth = 80.0
    }
}
