/*
 * Acts as the cell-value factory for ordered, non-null string wrapper columns.
 */
package io.alrelin.connect

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootOrderedStringValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapperOrdered<String>>, ObservableValue<NonNullWrapperOrdered<String>>> {
    /**
     * Reads prop reflectively from the row's ConnectorFX. The unchecked cast requires prop to
     * return an observable NonNullWrapperOrdered of String.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapperOrdered<String>>) =
        prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<String>>
}
