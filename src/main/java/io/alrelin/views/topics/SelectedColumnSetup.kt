/*
 * Fixes the Boolean column at 40 pixels wide and formats each cell in the view's scope with the
 * gear-button graphic.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.TopicDescription
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth

internal class SelectedColumnSetup(
    private val topicsView: TopicsView
) : (TableColumn<TopicDescription, Boolean>) -> Unit {
    override fun invoke(column: TableColumn<TopicDescription, Boolean>) {
        column.fixedWidth(40)
        column.cellFormat(topicsView.scope, CellGraphicSetup(topicsView))
    }
}
