/*
 * Fills a schema summary cell by replacing the cell's graphic with the node the view renders from
 * the unwrapped list of record summaries.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.NonNullWrapper
import io.alrelin.schemas.SchemaRecordSummary
import javafx.scene.control.TableCell

internal class SchemaSummaryCellFormatter(private val view: SchemaRegistryView) :
    (
        TableCell<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>,
        NonNullWrapper<List<SchemaRecordSummary>>
    ) -> Unit {
    override fun invoke(
        cell: TableCell<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>,
        it: NonNullWrapper<List<SchemaRecordSummary>>
    ) {
        cell.graphic = view.renderRecordsOfSubject(it.value)
    }
}
