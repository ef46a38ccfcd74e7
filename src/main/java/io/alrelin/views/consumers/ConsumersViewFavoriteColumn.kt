/*
 * Sets up the group name column: left-aligned, at least 300 wide, taking the width left over by
 * other columns, and rendering each cell through ConsumersViewHyperlinkCell.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.remainingWidth

class ConsumersViewFavoriteColumn(private val view : ConsumersView) : (TableColumn<ConsumerGroupDescription, String>) -> Unit {

    override operator fun invoke(column: TableColumn<ConsumerGroupDescription, String>) {
        column.apply {
            addClass(AlrelinStyles.leftAlignedColumn)
            minWidth(300)
            // Asks TornadoFX's smart resize policy to give this column whatever width the other
            // columns leave.
            remainingWidth()
            with(view) { cellFormat(ConsumersViewHyperlinkCell(view)) }
        }
    }
}
