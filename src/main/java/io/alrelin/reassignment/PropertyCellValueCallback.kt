/*
 * Turns a reflected Kotlin property into a table cell value factory that reads the property from
 * each row's PartitionAssignment.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class PropertyCellValueCallback<P, R>(private val prop: KProperty1<*, *>) :
    Callback<TableColumn.CellDataFeatures<PartitionAssignment, String>, ObservableValue<String>> {

    /**
     * The row item is the receiver, so prop must be a property of PartitionAssignment.
     */
    override fun call(it: TableColumn.CellDataFeatures<PartitionAssignment, String>) =
        prop.call(it.value) as ObservableValue<String>
}
