/*
 * Configures the schema summary column once. Its visibility follows two config flags, it gets
 * left-aligned styling and width bounds (minimum 150, preferred 250), and its cells are drawn by
 * SchemaSummaryCellFormatter.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.NonNullWrapper
import io.alrelin.schemas.SchemaRecordSummary
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class SchemaSummaryColumnConfigurer(
    private val tableView: TableView<SubjectFX>,
    private val view: SchemaRegistryView
) :
    (TableColumn<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>) -> Unit {
    override fun invoke(column: TableColumn<SubjectFX, NonNullWrapper<List<SchemaRecordSummary>>>) {
        // This hides or shows only this column; both config flags must be on.
        column.visibleProperty().bind(
            view.alrelinConfig.showSubjectSchemaVersionCountColumnsProperty.and(view.alrelinConfig.parseSchemasProperty)
        )
        column.addClass(AlrelinStyles.leftAlignedColumn)
        column.minWidth(150)
        column.prefWidth(250)
        // cellFormat calls the formatter on cell updates with the cell and its wrapped list. The
        // formatter then asks the view to render the graphic.
        with(view) { column.cellFormat(SchemaSummaryCellFormatter(view)) }
    }
}
