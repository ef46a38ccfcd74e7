/*
 * Acts as the cell-value factory for connector state columns whose values are wrapped in
 * NonNullWrapperOrdered.
 */
package io.alrelin.connect

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.ConnectorState
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootStateValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapperOrdered<ConnectorState>>, ObservableValue<NonNullWrapperOrdered<ConnectorState>>> {
    /**
     * Reads prop reflectively from the row's ConnectorFX and casts it without checking, so prop
     * must return that exact observable wrapper type.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapperOrdered<ConnectorState>>) =
        prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<ConnectorState>>
}
