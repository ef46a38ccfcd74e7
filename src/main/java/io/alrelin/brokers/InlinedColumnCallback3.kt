/*
 * Supplies a JavaFX cell value factory for Node rows whose cells hold NonNullWrapper<Int>, taking
 * each cell's value from a property of that row's Node.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.Node

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

class InlinedColumnCallback3<P : Any?, R : Any?>(
    internal val prop: KProperty1<Node, ObservableValue<NonNullWrapper<Int>>>
) : Callback<TableColumn.CellDataFeatures<Node, NonNullWrapper<Int>>, ObservableValue<NonNullWrapper<Int>>> {

    /**
     * it.value is the row's Node, and prop.call on it runs the property getter, so the cell
     * watches the Node's own observable.
     */
    override fun call(it: TableColumn.CellDataFeatures<Node, NonNullWrapper<Int>>): ObservableValue<NonNullWrapper<Int>> {
        val property = prop
        return property.call(it.value)
    }
}
