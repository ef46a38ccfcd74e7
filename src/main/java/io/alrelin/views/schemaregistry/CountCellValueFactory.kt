/*
 * Supplies a number column's cells by calling the given property on each SubjectFX row and
 * returning the row's own ObservableValue, so the cell follows later changes to the count.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class CountCellValueFactory(private val prop: KProperty1<SubjectFX, ObservableValue<Number>>) :
        Callback<TableColumn.CellDataFeatures<SubjectFX, Number>, ObservableValue<Number>> {
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, Number>): ObservableValue<Number> = prop.call(it.value)
}
