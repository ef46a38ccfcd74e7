/*
 * Supplies each cell value of a String column by calling the given property reflectively on the
 * row's RestartingNode. The result is an observable, so the cell follows changes.
 */
package io.alrelin.rollingrestart

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class StringValueCallback<in P, out R>(private val prop: KProperty1<*, *>) :
    Callback<TableColumn.CellDataFeatures<RestartingNode, String>, ObservableValue<String>> {
    override fun call(it: TableColumn.CellDataFeatures<RestartingNode, String>): ObservableValue<String> {
        // prop must be readable on RestartingNode and return an ObservableValue, or this call
        // throws.
        return prop.call(it.value) as ObservableValue<String>
    }
}
