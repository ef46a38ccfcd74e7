/*
 * Singleton initializer that only tags a nullable-Long log-dir table column with the shared
 * center-aligned style class.
 */
package io.alrelin.brokers

import io.alrelin.models.FlatLogDirInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object CenterAlignedLongColumnConfig : (TableColumn<FlatLogDirInfo, Long?>) -> Unit {
    override fun invoke(column: TableColumn<FlatLogDirInfo, Long?>):Unit = column.run {
        addClass(AlrelinStyles.centerAlignedColumn)
    }
}
