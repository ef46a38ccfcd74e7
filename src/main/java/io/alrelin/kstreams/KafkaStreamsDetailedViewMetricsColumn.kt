/*
 * Configures the topic-metrics table column with a centre-aligned style class. Its cells are drawn
 * by the throughput cell factory, wrapped through kExtensions.ktabletemplate.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions
import io.alrelin.models.metrics.TopicMetrics
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object KafkaStreamsDetailedViewMetricsColumn : (TableColumn<KafkaStreamsTopic, TopicMetrics>) -> Unit {
    override fun invoke(column: TableColumn<KafkaStreamsTopic, TopicMetrics>) {
        with(column) {
            addClass(AlrelinStyles.centerAlignedColumn)
            // Each cell shows a throughput graphic built from the row's TopicMetrics, not plain
            // text.
            cellFactory = kExtensions.ktabletemplate(KafkaStreamsDetailedViewThroughputCellFactory)
        }
    }
}
