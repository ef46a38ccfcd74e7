/*
 * Sets up a topic table with no headers and no row selection. Its type and name columns come from
 * shared property and cell objects, and a throughput column is added only when metrics are
 * enabled.
 */
package io.alrelin.kstreams

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import tornadofx.addClass
import tornadofx.column
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.smartResize

internal class KafkaStreamsTopicsTable(private val detailedView: KafkaStreamsDetailedView) : (TableView<KafkaStreamsTopic>) -> Unit {
    override fun invoke(tableView: TableView<KafkaStreamsTopic>) = with(tableView) {
        addClass(AlrelinStyles.noHeaders)
        selectionModel = TableNotSelectableModel(this)
        placeholder = label("No topics (?)")
        smartResize()
        readonlyColumn("Type", KafkaStreamsDetailedViewTypeProperty, KafkaStreamsDetailedViewTypeColumn(detailedView))
        readonlyColumn("Topic", KafkaStreamsDetailedViewNameProperty, KafkaStreamsDetailedViewNameColumn(detailedView))
        // The metrics flag is read only once, during setup, so enabling metrics later does not add
        // the column to an already built table.
        if (detailedView.metricsController.enabled.value) {
            column("Throughput", KafkaStreamsDetailedViewMetricsProperty, KafkaStreamsDetailedViewMetricsColumn)
        }
    }
}
