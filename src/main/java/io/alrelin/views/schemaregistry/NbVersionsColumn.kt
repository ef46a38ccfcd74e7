/*
 * Returns a setup lambda for a 70-pixel numeric column that shows a subject's version count, or a
 * dash when that count is zero.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.eq
import tornadofx.fixedWidth
import tornadofx.gt
import tornadofx.label
import tornadofx.rowItem
import tornadofx.stackpane
import tornadofx.style
import tornadofx.visibleWhen

internal fun SchemaRegistryView.nbVersionsColumn(): (TableColumn<SubjectFX, Number>) -> Unit = {
    it.fixedWidth(70)

    it.cellFormat { item ->
        graphic = stackpane {
            // Both labels sit stacked in one cell, and the row's count picks which one is visible;
            // a null item prints as "?".
            label(item?.toString() ?: "?") {
                visibleWhen(rowItem.nbVersionsProperty.gt(0))
                style { fontWeight = FontWeight.NORMAL }
            }
            // Visible only at exactly zero, so a negative count leaves the cell blank.
            label("-") {
                visibleWhen(rowItem.nbVersionsProperty.eq(0))
            }
        }
    }
}
