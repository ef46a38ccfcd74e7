/*
 * Supplies a JavaFX cell value factory for Node columns that show NodeMetrics, so each cell
 * follows the NodeMetrics observable that prop returns for its row.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.models.metrics.NodeMetrics

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class NodeMetricsColumnCallback<P : Any?, R : Any?>(
    internal val prop: KProperty1<Node, ObservableValue<NodeMetrics>>
) : Callback<TableColumn.CellDataFeatures<Node, NodeMetrics>, ObservableValue<NodeMetrics>> {

    /**
     * it.value is the row's Node, and prop.call on it runs the property getter to get that
     * observable.
     */
    override fun call(it: TableColumn.CellDataFeatures<Node, NodeMetrics>): ObservableValue<NodeMetrics> {
        val property = prop
        return property.call(it.value)
    }
}
