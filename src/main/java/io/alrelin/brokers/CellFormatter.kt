/*
 * Sets a read-only config cell's graphic to an HBox with 5-pixel spacing, whose icons and value
 * text ReadonlyHboxBuilder adds.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import javafx.scene.control.TableCell
import tornadofx.hbox

object CellFormatter : (TableCell<ConfigEntry, String>, String) -> Unit {
    override fun invoke(cellFormat: TableCell<ConfigEntry, String>, value: String) {
        with(cellFormat) { graphic = hbox(5) { ReadonlyHboxBuilder(cellFormat, value)(this@hbox) } }
    }
}
