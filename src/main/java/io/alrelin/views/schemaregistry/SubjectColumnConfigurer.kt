/*
 * Configures the subject name column with a preferred width of 600 and left-aligned styling. Each
 * cell's graphic is built by SubjectCellFormatter.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.prefWidth

internal class SubjectColumnConfigurer(private val view: SchemaRegistryView) :
    (TableColumn<SubjectFX, String>) -> Unit {
    override fun invoke(column: TableColumn<SubjectFX, String>) {
        column.prefWidth(600)
        column.addClass(AlrelinStyles.leftAlignedColumn)
        with(view) { column.cellFormat(SubjectCellFormatter(view)) }
    }
}
