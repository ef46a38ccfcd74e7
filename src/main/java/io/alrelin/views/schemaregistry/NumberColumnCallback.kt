/*
 * Supplies a numeric column's cell value by applying the stored SubjectFX property reference to
 * the row item. The result is an observable of a Number that may be null.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NumberColumnCallback<P, R>(private val prop: KProperty1<SubjectFX, ObservableValue<Number?>>) :
    Callback<TableColumn.CellDataFeatures<SubjectFX, Number?>, ObservableValue<Number?>> {
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, Number?>): ObservableValue<Number?> = prop.call(it.value)
}
