/*
 * Supplies the details column's string cells for SubjectFX rows, reading each value through the
 * given property reference.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class DetailsCellValueFactory(private val prop: KProperty1<SubjectFX, String>) :
        Callback<TableColumn.CellDataFeatures<SubjectFX, String>, ObservableValue<String>> {
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, String>): ReadOnlyObjectProperty<String> {
        // The value is read once and wrapped in a new read-only property, so a changed field shows
        // only when the table calls this factory again for that row.
        return ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
    }
}
