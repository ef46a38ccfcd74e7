/*
 * Acts as the cell-value factory for task count columns that map each TaskState to an Int inside a
 * NonNullWrapper.
 */
package io.alrelin.connect

import io.alrelin.NonNullWrapper
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.TaskState
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConnectorsViewRootTaskCountsValueCallback(private val prop: KProperty1<*, *>) : Callback<TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapper<Map<TaskState, Int>>>, ObservableValue<NonNullWrapper<Map<TaskState, Int>>>> {
    /**
     * Reads prop reflectively from the row's ConnectorFX. The unchecked cast requires prop to
     * return an observable of that wrapped map.
     */
    override fun call(it: TableColumn.CellDataFeatures<ConnectorFX, NonNullWrapper<Map<TaskState, Int>>>) =
        prop.call(it.value) as ObservableValue<NonNullWrapper<Map<TaskState, Int>>>
}
