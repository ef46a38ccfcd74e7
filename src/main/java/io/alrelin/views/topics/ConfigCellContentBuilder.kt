/*
 * Fills a config table cell's box with its text, left aligned and vertically centred.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import io.alrelin.simpleLabel
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.hyperlink
import tornadofx.rowItem

internal class ConfigCellContentBuilder(
        private val cellFormat: TableCell<ConfigEntry, String>,
        private val text: String
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            alignment = Pos.CENTER_LEFT
            val documentation = cellFormat.rowItem.documentation
            // A null or empty documentation string gives a plain label; otherwise the cell shows a
            // hyperlink whose popover displays that documentation.
            if (documentation.isNullOrEmpty()) {
                simpleLabel(text)
            } else {
                hyperlink(text, op = ConfigHyperlinkBuilder(cellFormat))
            }
        }
    }
}
