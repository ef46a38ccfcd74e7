/*
 * Supplies each cell value of a Number column by calling the given property reflectively on the
 * row's RestartingNode. The result is an observable, so the cell follows changes.
 */
package io.alrelin.rollingrestart

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NumberValueCallback<in P, out R>(private val prop: KProperty1<*, *>) :
    Callback<TableColumn.CellDataFeatures<RestartingNode, Number>, ObservableValue<Number>> {
    override fun call(it: TableColumn.CellDataFeatures<RestartingNode, Number>): ObservableValue<Number> {
        // prop must be readable on RestartingNode and return an ObservableValue, or this call
        // throws.
        return prop.call(it.value) as ObservableValue<Number>
    }
}
