/*
 * Formats a lag cell by replacing its graphic with a vbox that LagValueContent builds for the
 * item. Its (cell, item) shape lets it serve as a cellFormat formatter.
 */
package io.alrelin.views.topics

import io.alrelin.models.LagValue
import io.alrelin.models.TopicConsumerGroupLag
import javafx.scene.control.TableCell
import tornadofx.vbox

internal object LagCellFormatter : (TableCell<TopicConsumerGroupLag, LagValue>, LagValue) -> Unit {

    override fun invoke(cell: TableCell<TopicConsumerGroupLag, LagValue>, item: LagValue) {
        cell.graphic = cell.vbox(op = LagValueContent(item))
    }
}
