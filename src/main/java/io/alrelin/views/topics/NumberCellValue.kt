/*
 * Builds a cell value factory that calls a reflected TopicPartitionInfo property getter on the row
 * item and returns its observable as a Number value.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class NumberCellValue<P, R>(private val prop: KProperty1<TopicPartitionInfo, *>) : Callback<TableColumn.CellDataFeatures<TopicPartitionInfo, Number>, ObservableValue<Number>> {
  override fun call(it: TableColumn.CellDataFeatures<TopicPartitionInfo, Number>): ObservableValue<Number> {
    return prop.call(it.value) as ObservableValue<Number>
  }
}
