/*
 * Configures the lag column with a centered style class, a minimum width of 100 and a preferred
 * width of 120, and formats its cells with LagCellFormatter.
 */
package io.alrelin.views.topics

import io.alrelin.models.LagValue
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class LagColumnOp(private val topicView: TopicView) : (TableColumn<TopicConsumerGroupLag, LagValue>) -> Unit {

    override fun invoke(lagColumn: TableColumn<TopicConsumerGroupLag, LagValue>) {
        lagColumn.addClass(AlrelinStyles.centerAlignedColumn)
        lagColumn.minWidth(100)
        lagColumn.prefWidth(120)
        // topicView becomes an implicit receiver, so a cellFormat declared as a member extension
        // of TopicView can resolve here.
        with(topicView) {
            lagColumn.cellFormat(LagCellFormatter)
        }
    }
}
