/*
 * Turns a reflected TopicPartitionInfo property into a cell value factory for table columns that
 * hold integer lists.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class IntListCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, List<Int>>, ObservableValue<List<Int>>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, List<Int>>): ObservableValue<List<Int>> {
    // The getter runs with the row item as receiver; at runtime only the ObservableValue type is
    // checked, not List<Int>.
    return prop.call(it.value) as ObservableValue<List<Int>>
  }
}
