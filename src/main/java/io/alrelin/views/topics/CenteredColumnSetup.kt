/*
 * Sets up an integer partition-table column with a 100-pixel minimum width and the style class
 * that centers its contents.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth

object CenteredColumnSetup : (TableColumn<TopicPartitionInfo, Int>) -> Unit {
    override fun invoke(it: TableColumn<TopicPartitionInfo, Int>) {
        with(it) {
            minWidth(100)
            addClass(AlrelinStyles.centerAlignedColumn)
        }
    }
}
