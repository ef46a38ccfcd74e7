/*
 * Singleton initializer that only tags a nullable-Int log-dir table column with the shared
 * center-aligned style class.
 */
package io.alrelin.brokers

import io.alrelin.models.FlatLogDirInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object CenterAlignedIntColumnConfig :
    (TableColumn<FlatLogDirInfo, Int?>) -> Unit {
    override fun invoke(column: TableColumn<FlatLogDirInfo, Int?>):Unit = column.run {
        addClass(AlrelinStyles.centerAlignedColumn)
    }

}
