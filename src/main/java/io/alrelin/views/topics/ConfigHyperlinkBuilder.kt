/*
 * Attaches a documentation popover to a table-cell hyperlink and shows or hides it as the pointer
 * enters or leaves, with HoverPopOverToggle sharing that one popover instance.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.onHover
import tornadofx.controlsfx.popover

internal class ConfigHyperlinkBuilder(
        private val cellFormat: TableCell<ConfigEntry, String>
) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        val popOver = hyperlink.popover(contentBuilder = DocumentationPopOverBuilder(cellFormat))
        hyperlink.onHover(HoverPopOverToggle(popOver, hyperlink))
    }
}
