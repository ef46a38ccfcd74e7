/*
 * Centres the metrics column and gives it a 100-pixel minimum and 150-pixel preferred width. Its
 * cell factory comes from ktabletemplate, which is given the MetricsCellTemplate object.
 */
package io.alrelin.views.topics

import io.alrelin.kjavafx.kExtensions
import io.alrelin.models.TopicDescription
import io.alrelin.models.metrics.TopicMetrics
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

object MetricsColumnSetup : (TableColumn<TopicDescription, TopicMetrics>) -> Unit
{
    override fun invoke(metricsColumn: TableColumn<TopicDescription, TopicMetrics>) {
        metricsColumn.apply {
            addClass(AlrelinStyles.centerAlignedColumn)

            minWidth(100)
            prefWidth(150)

            cellFactory = kExtensions.ktabletemplate(MetricsCellTemplate)
        }
    }
}
