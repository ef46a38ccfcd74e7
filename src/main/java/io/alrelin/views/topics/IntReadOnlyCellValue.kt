/*
 * Builds a cell value factory that wraps an integer TopicPartitionInfo property in a fresh
 * read-only property for each cell.
 */
package io.alrelin.views.topics

import javafx.beans.property.ReadOnlyObjectWrapper
import io.alrelin.models.TopicPartitionInfo

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

import tornadofx.observable

class IntReadOnlyCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, Int>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, Int>, ObservableValue<Int>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, Int>): ReadOnlyObjectProperty<Int> {
    // The current value is copied, so later changes to the row item do not reach the cell.
    return ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
  }
}
