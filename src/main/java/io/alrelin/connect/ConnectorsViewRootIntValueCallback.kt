/*
 * Acts as the cell-value factory for Int columns and reads prop reflectively from the row's
 * ConnectorFX.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootIntValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, Int>, ObservableValue<Int>> {
    /**
     * The cast is unchecked, so prop must be a ConnectorFX property holding an observable Int.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, Int>) =
        prop.call(it.value) as ObservableValue<Int>
}
