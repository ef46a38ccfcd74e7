/*
 * Reads the Write column's Boolean from the UserPerTopic inside each row's TreeItem, using the
 * reflected property passed in, and returns it as a read-only property.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class WriteColumnValueFactory<P, R>(private val prop: KProperty1<UserPerTopic, R>) : Callback<TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>, ObservableValue<Boolean>> {
    override fun call(cell: TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>): ReadOnlyObjectProperty<Boolean> {
        // A null or non-Boolean property value makes this cast throw.
        return ReadOnlyObjectWrapper(prop.get(cell.value.value) as Boolean).readOnlyProperty
    }
}
