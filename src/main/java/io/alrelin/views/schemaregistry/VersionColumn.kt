/*
 * Returns a setup lambda for an 80-pixel numeric column that shows a subject's version, or a dash
 * when that version is zero.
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

internal fun SchemaRegistryView.versionColumn(): (TableColumn<SubjectFX, Number>) -> Unit = {
    it.fixedWidth(80)

    it.cellFormat { item ->
        graphic = stackpane {
            // Visible only while the row's version is above zero; a null item prints as "?".
            label(item?.toString() ?: "?") {
                visibleWhen(rowItem.versionProperty.gt(0))
                style { fontWeight = FontWeight.NORMAL }
            }
            // Visible only at exactly zero, so a negative version leaves the cell blank.
            label("-") {
                visibleWhen(rowItem.versionProperty.eq(0))
            }
        }
    }
}
