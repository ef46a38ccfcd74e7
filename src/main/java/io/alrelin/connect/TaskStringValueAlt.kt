/*
 * Does the same String cell lookup as TaskStringValue, passing each row's TaskFX to the stored
 * property reference.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TaskStringValueAlt<P, R>(
  private val prop: KProperty1<TaskFX, ObservableValue<String>>,
) : Callback<TableColumn.CellDataFeatures<TaskFX, String>, ObservableValue<String>> {
  /**
   * The returned observable belongs to the task, so the cell stays bound to its current value.
   */
  override fun call(
    it: TableColumn.CellDataFeatures<TaskFX, String>
  ): ObservableValue<String> = prop.call(it.value)
}
