/*
 * Supplies a JavaFX cell value factory for Node columns holding NonNullWrapperOrdered<Long>, so
 * each cell follows the observable that prop returns for its row's Node.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.Node

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class NodeOrderedLongColumnCallback<P : Any?, R : Any?>(
    internal val prop: KProperty1<Node, ObservableValue<NonNullWrapperOrdered<Long>>>
) : Callback<TableColumn.CellDataFeatures<Node, NonNullWrapperOrdered<Long>>, ObservableValue<NonNullWrapperOrdered<Long>>> {

    /**
     * it.value is the row's Node, and prop.call runs the getter on it, returning the Node's own
     * observable rather than a copy of its value.
     */
    override fun call(it: TableColumn.CellDataFeatures<Node, NonNullWrapperOrdered<Long>>): ObservableValue<NonNullWrapperOrdered<Long>> {
        val property = prop
        return property.call(it.value)
    }
}
