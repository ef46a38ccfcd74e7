/*
 * Builds a cell value factory for PartitionLastWrite columns by calling the reflected property
 * getter with the row's TopicPartitionInfo and casting the result to an observable.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.repository.models.PartitionLastWrite

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class PartitionLastWriteCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, PartitionLastWrite>, ObservableValue<PartitionLastWrite>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, PartitionLastWrite>): ObservableValue<PartitionLastWrite> {
    // A getter that returns something other than an ObservableValue throws ClassCastException
    // here.
    return prop.call(it.value) as ObservableValue<PartitionLastWrite>
  }
}
