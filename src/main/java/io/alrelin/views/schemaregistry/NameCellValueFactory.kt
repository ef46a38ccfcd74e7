/*
 * Supplies name cells for SubjectFX rows as a read-only property holding the string read through
 * the given property reference.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NameCellValueFactory(private val prop: KProperty1<SubjectFX, String>) :
        Callback<TableColumn.CellDataFeatures<SubjectFX, String>, ObservableValue<String>> {
    /**
     * Each call wraps a copy of the current value, so the cell does not track later edits to the
     * row's field.
     */
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, String>): ReadOnlyObjectProperty<String> = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
