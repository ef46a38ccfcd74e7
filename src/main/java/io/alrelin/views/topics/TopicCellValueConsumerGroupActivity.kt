/*
 * Serves as a table cell value factory. It reads a reflected TopicDescription property for each
 * row and presents the result as an observable of wrapped ConsumerGroupActivity.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupActivity
import io.alrelin.models.TopicDescription

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueConsumerGroupActivity<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, NonNullWrapper<ConsumerGroupActivity>>, ObservableValue<NonNullWrapper<ConsumerGroupActivity>>> {
    /**
     * The row's TopicDescription is the call's receiver. The cast is unchecked, so prop must
     * return such an observable.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, NonNullWrapper<ConsumerGroupActivity>>) = prop.call(it.value) as ObservableValue<NonNullWrapper<ConsumerGroupActivity>>
}
