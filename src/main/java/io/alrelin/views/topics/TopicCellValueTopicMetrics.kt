/*
 * Cell value factory for TopicMetrics columns. It calls a reflected TopicDescription property for
 * every row.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.models.metrics.TopicMetrics

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class TopicCellValueTopicMetrics<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, TopicMetrics>, ObservableValue<TopicMetrics>> {
    /**
     * The unchecked cast means a mismatched property type fails only when the value is used.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, TopicMetrics>) = prop.call(it.value) as ObservableValue<TopicMetrics>
}
