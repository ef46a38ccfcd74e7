/*
 * Sets a task table column of Int values to a preferred width of 70 and adds the shared
 * centered-column style class.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.prefWidth

internal object ConnectorViewNarrowColumnSetup : (TableColumn<TaskFX, Int>) -> Unit {
    override fun invoke(column: TableColumn<TaskFX, Int>) {
        column.run {
            prefWidth(70)
            addClass(AlrelinStyles.centerAlignedColumn)
        }
    }
}
