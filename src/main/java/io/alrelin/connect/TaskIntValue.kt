/*
 * Supplies table cells with an Int read from each row's TaskFX through a stored property
 * reference.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

import javafx.beans.property.SimpleObjectProperty

class TaskIntValue<P, R>(
  private val prop: KProperty1<TaskFX, Int>,
) : Callback<TableColumn.CellDataFeatures<TaskFX, Int>, ObservableValue<Int>> {
  /**
   * Builds a new property that holds the value read at call time, so the cell does not follow
   * later changes to that Int.
   */
  override fun call(
    it: TableColumn.CellDataFeatures<TaskFX, Int>
  ): ReadOnlyObjectProperty<Int> = SimpleObjectProperty(prop.get(it.value))
}
