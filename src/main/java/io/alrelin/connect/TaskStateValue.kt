/*
 * Fills a TaskState column by passing each row's TaskFX to a stored property reference.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.connect.models.TaskState

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TaskStateValue<P, R>(
  private val prop: KProperty1<TaskFX, ObservableValue<TaskState>>,
) : Callback<TableColumn.CellDataFeatures<TaskFX, TaskState>, ObservableValue<TaskState>> {
  /**
   * prop.call returns the task's own observable, so the cell updates when that state changes,
   * unlike TaskIntValue's copied value.
   */
  override fun call(
    it: TableColumn.CellDataFeatures<TaskFX, TaskState>
  ): ObservableValue<TaskState> = prop.call(it.value)
}
