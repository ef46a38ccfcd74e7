/*
 * Supplies a tree-table cell's Boolean by reading the given property from the row's UserPerTopic
 * and wrapping the result in a read-only property.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class DeleteColumnValueFactory<P, R>(private val prop: KProperty1<UserPerTopic, R>) : Callback<TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>, ObservableValue<Boolean>> {
    override fun call(cell: TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>): ReadOnlyObjectProperty<Boolean> {
        // cell.value is the TreeItem and its value is the UserPerTopic; the cast fails if the
        // property yields null or a non-Boolean.
        return ReadOnlyObjectWrapper(prop.get(cell.value.value) as Boolean).readOnlyProperty
    }
}
