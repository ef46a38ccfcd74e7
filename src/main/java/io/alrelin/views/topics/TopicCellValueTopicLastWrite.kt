/*
 * Lets a table column show TopicLastWrite values. It calls the reflected property on each row's
 * TopicDescription and casts the result.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.repository.models.TopicLastWrite

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueTopicLastWrite<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, TopicLastWrite>, ObservableValue<TopicLastWrite>> {
    /**
     * The property must already return an observable of TopicLastWrite, since the unchecked cast
     * cannot verify its type.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, TopicLastWrite>) = prop.call(it.value) as ObservableValue<TopicLastWrite>
}
