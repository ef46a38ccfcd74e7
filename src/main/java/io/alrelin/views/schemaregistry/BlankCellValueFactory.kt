/*
 * Supplies each SubjectFX row's cell in a string column with a read-only property holding the
 * value read through the given property reference.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class BlankCellValueFactory(private val prop: KProperty1<SubjectFX, String>) :
        Callback<TableColumn.CellDataFeatures<SubjectFX, String>, ObservableValue<String>> {
    /**
     * The wrapper holds a copy of the value taken at call time, so the cell does not observe later
     * changes to the row's field.
     */
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, String>): ReadOnlyObjectProperty<String> = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
