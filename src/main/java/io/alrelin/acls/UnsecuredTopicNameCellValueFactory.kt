/*
 * Supplies the String cell value for a plain table of UnsecuredTopic rows by reading the given
 * property from the row item and wrapping it read-only.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class UnsecuredTopicNameCellValueFactory<P, R>(private val prop: KProperty1<UnsecuredTopic, R>) : Callback<TableColumn.CellDataFeatures<UnsecuredTopic, String>, ObservableValue<String>> {
    override fun call(cell: TableColumn.CellDataFeatures<UnsecuredTopic, String>): ReadOnlyObjectProperty<String> {
        // Unlike the tree factories, cell.value here is the row item itself, with no TreeItem to
        // unwrap.
        return ReadOnlyObjectWrapper(prop.get(cell.value) as String).readOnlyProperty
    }
}
