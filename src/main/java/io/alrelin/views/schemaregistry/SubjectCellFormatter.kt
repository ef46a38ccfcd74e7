/*
 * Draws a subject cell as a horizontal box with 5-pixel spacing. SubjectNameCellFormatter fills
 * the box for this cell, view and value.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.TableCell
import tornadofx.hbox

internal class SubjectCellFormatter(private val view: SchemaRegistryView) :
    (TableCell<SubjectFX, String>, String) -> Unit {
    override fun invoke(cell: TableCell<SubjectFX, String>, cellValue: String) {
        cell.graphic = cell.hbox(5) { SubjectNameCellFormatter(cell, view, cellValue)(this) }
    }
}
