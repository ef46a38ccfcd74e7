package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.connect.models.TaskState
import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.control.TableColumn

import tornadofx.addClass
import tornadofx.vbox

/**
 * This class is a space to carry implementation details for the column in the tasks table of
 * [ConnectorView] related to its state.
 *
 * @property view the view of the current connector we are viewing, passed to have access to its
 *   cell format.
 */
class TaskStateColumn(private val view: ConnectorView) : (TableColumn<TaskFX, TaskState?>) -> Unit {
  /**
   * Cells are rebuilt through the view's cellFormat, so the connector view's state label styling
   * stays shared.
   */
  override fun invoke(column: TableColumn<TaskFX, TaskState?>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)

    with(view) {
      // Each cell gets a fresh centered box; the label follows the cell's item property, so a
      // reused cell shows its new task's state.
      column.cellFormat {
        graphic = vbox {
          alignment = Pos.CENTER
          labelWithTaskState(itemProperty())
        }
      }
    }
  }
}
