/*
 * Turns each tree-table row into a String cell value by reading the given UserPerTopic property
 * through reflection and exposing it read-only.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

// Name column value factory.
class NameColumnValueFactory<P, R>(private val prop: KProperty1<UserPerTopic, R>) : Callback<TreeTableColumn.CellDataFeatures<UserPerTopic, String>, ObservableValue<String>> {
    override fun call(cell: TreeTableColumn.CellDataFeatures<UserPerTopic, String>): ReadOnlyObjectProperty<String> {
        // The value is read once into a new wrapper, so the returned property does not follow
        // later changes to the item.
        return ReadOnlyObjectWrapper(prop.get(cell.value.value) as String).readOnlyProperty
    }
}
