/*
 * Styles a read-only config column as left-aligned and sends its cell rendering through
 * ConfigCellFormatter.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class ReadonlyColumnBuilder(
        private val topicView: TopicView
) : (TableColumn<ConfigEntry, String>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<ConfigEntry, String>) {
        with(readonlyColumn) {
            addClass(AlrelinStyles.leftAlignedColumn)
            // Transform configEntry's components in graphics
            with(topicView) {
                // Called inside the TopicView scope, where this cellFormat helper can be reached.
                readonlyColumn.cellFormat(ConfigCellFormatter)
            }
        }
    }
}
