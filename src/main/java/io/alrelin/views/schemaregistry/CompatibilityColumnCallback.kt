/*
 * Supplies the compatibility column's cell value. For each row's cell data, it takes the SubjectFX
 * row item and applies the stored property reference to it, so the cell shows whatever observable
 * that property returns.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.NonNullWrapper
import io.alrelin.schemaregistry.SchemaRegistryCompatibility
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class CompatibilityColumnCallback<P, R>(
    private val prop: KProperty1<SubjectFX, ObservableValue<NonNullWrapper<SchemaRegistryCompatibility>>>) :
    Callback<TableColumn.CellDataFeatures<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>, ObservableValue<NonNullWrapper<SchemaRegistryCompatibility>>> {
    /**
     * it.value is the row's SubjectFX. The cell binds to the returned observable, so later changes
     * to it update the cell.
     */
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>):
            ObservableValue<NonNullWrapper<SchemaRegistryCompatibility>> = prop.call(it.value)
}
