/*
 * Supplies the cell value for a column of a subject's schema record summaries. The row's SubjectFX
 * is passed to the stored property reference, and the returned observable of a wrapped list
 * becomes the cell's value.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.NonNullWrapper
import io.alrelin.schemas.SchemaRecordSummary
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NonNullListColumnCallback<P, R>(
    private val prop: KProperty1<SubjectFX, ObservableValue<NonNullWrapper<List<SchemaRecordSummary>>>>,
) : Callback<TableColumn.CellDataFeatures<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>,
        ObservableValue<NonNullWrapper<List<SchemaRecordSummary>>>> {
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>):
            ObservableValue<NonNullWrapper<List<SchemaRecordSummary>>> = prop.call(it.value)
}
