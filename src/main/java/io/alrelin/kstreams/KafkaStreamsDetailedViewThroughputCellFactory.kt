/*
 * Renders a metrics cell as a throughput graphic built from the row metrics' bytes-in and
 * bytes-out properties.
 */
package io.alrelin.kstreams

import io.alrelin.metrics.components.throughput
import io.alrelin.models.metrics.TopicMetrics
import javafx.scene.control.TableCell

object KafkaStreamsDetailedViewThroughputCellFactory : (TableCell<KafkaStreamsTopic, TopicMetrics>, TopicMetrics) -> Unit {
    override fun invoke(cell: TableCell<KafkaStreamsTopic, TopicMetrics>, metrics: TopicMetrics) {
        // The properties themselves are passed, not snapshots of their current values.
        cell.graphic = cell.throughput(metrics.bytesInProperty, metrics.bytesOutProperty)
    }
}
