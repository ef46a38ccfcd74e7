/*
 * Serves as a table column's cell value factory: each row is a pair of strings, and the
 * constructor's property reference picks which part the cell shows.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.Pair
import kotlin.reflect.KProperty1
import tornadofx.observable

class KeyCellValueCallback<P, R>(private val prop: KProperty1<Pair<String, String>, String>)
    : Callback<TableColumn.CellDataFeatures<Pair<String, String>, String>, ObservableValue<String>> {
    override fun call(it: TableColumn.CellDataFeatures<Pair<String, String>, String>): ReadOnlyObjectProperty<String> {
        // The cell gets a read-only observable over the row's Pair through the stored property,
        // for example the first component when given PairFirstProperty.
        return observable(it.value, prop)
    }
}
