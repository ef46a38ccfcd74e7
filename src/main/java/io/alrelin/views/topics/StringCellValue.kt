/*
 * Builds a cell value factory for string columns by calling a reflected TopicPartitionInfo
 * property getter on the row item and casting the result to an observable string.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class StringCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, String>, ObservableValue<String>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, String>): ObservableValue<String> {
    return prop.call(it.value) as ObservableValue<String>
  }
}
