/*
 * Cell value factory that feeds a column of ordered Int wrappers. It gets each row's observable
 * from a reflected TopicDescription property.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueInt<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<Int>>, ObservableValue<NonNullWrapperOrdered<Int>>> {
    /**
     * The cast is unchecked. If prop returns another type, the error surfaces later when the value
     * is read.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<Int>>) = prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<Int>>
}
