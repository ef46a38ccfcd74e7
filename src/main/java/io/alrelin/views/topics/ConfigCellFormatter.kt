/*
 * Table cell formatter that sets the cell's graphic to a box with spacing 5, filled by
 * ConfigCellContentBuilder from the cell and its text.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import javafx.scene.control.TableCell
import tornadofx.hbox

internal object ConfigCellFormatter : (TableCell<ConfigEntry, String>, String) -> Unit {
    override fun invoke(cell: TableCell<ConfigEntry, String>, text: String) {
        with(cell) {
            graphic = hbox(5, op = ConfigCellContentBuilder(cell, text))
        }
    }
}
