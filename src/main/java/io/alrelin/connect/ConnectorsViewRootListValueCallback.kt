/*
 * Acts as the cell-value factory for columns whose cells hold string lists.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootListValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, ObservableList<String>>, ObservableValue<ObservableList<String>>> {
    /**
     * Reads prop reflectively from the row's ConnectorFX and casts it without checking, so prop
     * must return an observable list of strings.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, ObservableList<String>>) =
        prop.call(it.value) as ObservableValue<ObservableList<String>>
}
