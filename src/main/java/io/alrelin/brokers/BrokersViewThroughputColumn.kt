/*
 * Sets up the brokers table's throughput column: centre-aligned, at least 100 wide, with each
 * cell's graphic built from the row's metrics.
 */
package io.alrelin.brokers

import io.alrelin.kjavafx.kExtensions
import io.alrelin.metrics.components.throughput
import io.alrelin.models.Node
import io.alrelin.models.metrics.NodeMetrics
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth

internal class BrokersViewThroughputColumn : (TableColumn<Node, NodeMetrics>) -> Unit {
    override fun invoke(throughputColumn: TableColumn<Node, NodeMetrics>) {
        throughputColumn.addClass(AlrelinStyles.centerAlignedColumn)
        throughputColumn.minWidth(100)

        // Each cell's graphic takes both the bytes-in and bytes-out properties, so incoming and
        // outgoing throughput appear together.
        throughputColumn.cellFactory = kExtensions.ktabletemplate { metrics ->
            graphic = throughput(metrics.bytesInProperty, metrics.bytesOutProperty)
        }
    }
}
