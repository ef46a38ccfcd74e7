/*
 * Sets up the numeric action column: right-aligned, taking the table's leftover width, with
 * CellFormatter building each cell's hover-only trash button in the view's scope.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.remainingWidth

class RightAlignedColumnSetup(private val view: TopicView) : (TableColumn<TopicPartitionInfo, Number>) -> Unit {
    override fun invoke(it: TableColumn<TopicPartitionInfo, Number>) {
        with(it) {
            addClass(AlrelinStyles.rightAlignedColumn)
            remainingWidth()
            this.cellFormat(view.scope, CellFormatter(view))
        }
    }
}
