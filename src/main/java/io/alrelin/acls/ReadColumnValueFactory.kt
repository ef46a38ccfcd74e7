/*
 * Gives the Read column its Boolean per row: the UserPerTopic is taken from the TreeItem, the
 * configured property is read from it, and the result is exposed read-only.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ReadColumnValueFactory<P, R>(private val prop: KProperty1<UserPerTopic, R>) : Callback<TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>, ObservableValue<Boolean>> {
    override fun call(cell: TreeTableColumn.CellDataFeatures<UserPerTopic, Boolean>): ReadOnlyObjectProperty<Boolean> {
        // A null or non-Boolean property value makes the cast throw.
        return ReadOnlyObjectWrapper(prop.get(cell.value.value) as Boolean).readOnlyProperty
    }
}
