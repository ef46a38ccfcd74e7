/*
 * Has the same shape as IntListCellValue: it calls the reflected TopicPartitionInfo property on
 * the row item and returns it as an observable integer list for a table column.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class SecondIntListCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, List<Int>>, ObservableValue<List<Int>>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, List<Int>>): ObservableValue<List<Int>> {
    return prop.call(it.value) as ObservableValue<List<Int>>
  }
}
