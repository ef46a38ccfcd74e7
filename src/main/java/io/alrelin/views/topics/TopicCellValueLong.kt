/*
 * Cell value factory for a column of ordered Long wrappers. It calls the reflected property on
 * each row's TopicDescription.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueLong<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<Long>>, ObservableValue<NonNullWrapperOrdered<Long>>> {
    /**
     * The unchecked cast means the property passed in must yield an ObservableValue of this
     * wrapper type.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<Long>>) = prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<Long>>
}
