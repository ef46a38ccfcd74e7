/*
 * Singleton initializer that adds the shared left-aligned style class to a non-null String log-dir
 * table column and does nothing else.
 */
package io.alrelin.brokers

import io.alrelin.models.FlatLogDirInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object LeftAlignedColumnConfig :
    (TableColumn<FlatLogDirInfo, String>) -> Unit {
    override operator fun invoke(column: TableColumn<FlatLogDirInfo, String>) :Unit = column.run {
        addClass(AlrelinStyles.leftAlignedColumn)
    }

}
