/*
 * Builds a cell value factory that passes the row's TopicPartitionInfo to a reflected property
 * getter and casts the result to an observable PartitionSize for the table.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionSize
import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class PartitionSizeCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, PartitionSize>, ObservableValue<PartitionSize>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, PartitionSize>): ObservableValue<PartitionSize> {
    return prop.call(it.value) as ObservableValue<PartitionSize>
  }
}
