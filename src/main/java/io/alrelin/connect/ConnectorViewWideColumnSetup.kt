/*
 * Sets a task table column of String values to a preferred width of 200 and adds the shared
 * centered-column style class.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.prefWidth

internal object ConnectorViewWideColumnSetup : (TableColumn<TaskFX, String>) -> Unit {
    override fun invoke(column: TableColumn<TaskFX, String>) {
        column.run {
            prefWidth(200)
            addClass(AlrelinStyles.centerAlignedColumn)
        }
    }
}
