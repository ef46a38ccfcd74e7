/*
 * Cell value factory for the metrics column: for each row it hands the table the
 * ObservableValue<TopicMetrics> that the given KafkaStreamsTopic property holds.
 */
package io.alrelin.kstreams

import io.alrelin.models.metrics.TopicMetrics
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class KafkaStreamsDetailedViewMetricsColumnCallback<P, R>(
    private val prop: KProperty1<KafkaStreamsTopic, ObservableValue<TopicMetrics>>,
) : Callback<TableColumn.CellDataFeatures<KafkaStreamsTopic, TopicMetrics>, ObservableValue<TopicMetrics>> {
    override fun call(it: TableColumn.CellDataFeatures<KafkaStreamsTopic, TopicMetrics>): ObservableValue<TopicMetrics> {
        // it.value is the row's KafkaStreamsTopic, and prop.call invokes the property's getter on
        // it.
        return prop.call(it.value)
    }
}
