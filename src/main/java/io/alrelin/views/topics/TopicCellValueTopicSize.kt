/*
 * Feeds a column of ordered TopicSize wrappers. It calls the reflected TopicDescription property
 * on each row and casts the returned value.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicSize

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueTopicSize<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<TopicSize>>, ObservableValue<NonNullWrapperOrdered<TopicSize>>> {
    /**
     * The cast is unchecked. The property passed to the constructor must therefore produce exactly
     * this observable wrapper type.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, NonNullWrapperOrdered<TopicSize>>) = prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<TopicSize>>
}
