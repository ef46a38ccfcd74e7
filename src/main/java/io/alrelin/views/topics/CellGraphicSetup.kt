/*
 * Puts a horizontal box with the gear button into each cell of the Boolean column, passing along
 * the cell's warning value.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import javafx.scene.control.TableCell
import tornadofx.hbox

internal class CellGraphicSetup(
    private val topicsView: TopicsView
) : (TableCell<TopicDescription, Boolean>, Boolean?) -> Unit {
    override fun invoke(cell: TableCell<TopicDescription, Boolean>, warning: Boolean?) {
        // The box is rebuilt on every format call, so the button always reflects the current
        // warning value.
        cell.graphic = cell.hbox(op = GearButtonBuilder(warning, cell, topicsView))
    }
}
