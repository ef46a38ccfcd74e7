/*
 * Builds, for one subject cell, a supplier of a boolean binding that is true only while the row
 * has a schema and the subject-details feature is active.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableCell
import tornadofx.rowItem

/**
 * The cell's rowItem is read each time the supplier runs, not when it is built.
 */
internal fun SchemaRegistryView.schemaActiveCondition(cell: TableCell<SubjectFX, String>): () -> ObservableValue<Boolean> = {
    cell.rowItem.schemaProperty.isNotNull()
        .and(featureController.featureActive(SchemaregistrySubjectsDetails.getInstance()))
}
