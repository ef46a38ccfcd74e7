/*
 * Configures the subject table's compatibility column: config-driven visibility, width limits and
 * the shared cell formatter. Because visibility is bound to a property, setting the column's
 * visibility directly afterwards would fail under JavaFX binding rules.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.NonNullWrapper
import io.alrelin.schemaregistry.SchemaRegistryCompatibility
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import tornadofx.maxWidth
import tornadofx.minWidth
import tornadofx.prefWidth

internal class CompatibilityColumnSetup(
    private val tableView: TableView<SubjectFX>,
    private val view: SchemaRegistryView
) : (TableColumn<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>) -> Unit {
    override fun invoke(column: TableColumn<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>) {
        // The visibility binding goes on the column, so the config property shows or hides only
        // the compatibility column.
        column.visibleProperty().bind(view.alrelinConfig.showSubjectCompatibilityColumnProperty)
        with(column) {
            // The column starts at 100 pixels and can be resized between 50 and 200.
            prefWidth(100)
            minWidth(50)
            maxWidth(200)
        }
        // Every cell in the column is drawn by the single CompatibilityCellFormat object.
        with(view) { column.cellFormat(CompatibilityCellFormat) }
    }
}
