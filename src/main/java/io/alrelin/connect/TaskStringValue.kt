/*
 * Serves as the cell value factory for String columns, resolving each row's TaskFX through the
 * stored property reference.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TaskStringValue<P, R>(
  private val prop: KProperty1<TaskFX, ObservableValue<String>>,
) : Callback<TableColumn.CellDataFeatures<TaskFX, String>, ObservableValue<String>> {
  /**
   * Returns the task's own observable, so the cell follows later changes to the string.
   */
  override fun call(
    it: TableColumn.CellDataFeatures<TaskFX, String>
  ): ObservableValue<String> = prop.call(it.value)
}
