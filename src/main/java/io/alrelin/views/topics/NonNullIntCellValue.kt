/*
 * Builds a cell value factory that reads a reflected TopicPartitionInfo property from the row item
 * and hands it to the table as an observable NonNullWrapper<Int>.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class NonNullIntCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, NonNullWrapper<Int>>, ObservableValue<NonNullWrapper<Int>>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, NonNullWrapper<Int>>): ObservableValue<NonNullWrapper<Int>> {
    // Only the ObservableValue type is checked at runtime; the wrapped type is not.
    return prop.call(it.value) as ObservableValue<NonNullWrapper<Int>>
  }
}
