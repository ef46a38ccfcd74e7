/*
 * Acts as the cell-value factory for String columns and reads prop reflectively from the row's
 * ConnectorFX.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootStringValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, String>, ObservableValue<String>> {
    /**
     * The cast is unchecked, so prop must return an observable String.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, String>) =
        prop.call(it.value) as ObservableValue<String>
}
