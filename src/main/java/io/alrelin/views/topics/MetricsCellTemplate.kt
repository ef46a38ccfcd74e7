/*
 * Fills a metrics cell with a throughput component built from the topic's bytes-in, bytes-out and
 * messages-in properties.
 */
package io.alrelin.views.topics

import io.alrelin.metrics.components.throughput
import io.alrelin.models.TopicDescription
import io.alrelin.models.metrics.TopicMetrics
import javafx.scene.control.TableCell

object MetricsCellTemplate : (TableCell<TopicDescription, TopicMetrics>, TopicMetrics) -> Unit
{
    override fun invoke(cellTemplate: TableCell<TopicDescription, TopicMetrics>, metrics: TopicMetrics) {
        // Passes the properties themselves rather than their current values, in the order bytes
        // in, bytes out, messages in.
        cellTemplate.graphic = cellTemplate.throughput(
            metrics.bytesInProperty,
            metrics.bytesOutProperty,
            metrics.messagesInProperty
        )
    }
}
