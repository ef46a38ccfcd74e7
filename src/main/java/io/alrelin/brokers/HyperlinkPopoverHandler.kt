/*
 * Gives a config cell's hyperlink a documentation popover, built once here, which hover events
 * then show and hide through HoverPopoverToggle.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.controlsfx.popover
import tornadofx.onHover

class HyperlinkPopoverHandler(
        private val cellFormat: TableCell<ConfigEntry, String>
) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        val popover = hyperlink.popover { PopoverContentBuilder(cellFormat)(this) }
        hyperlink.onHover(HoverPopoverToggle(popover, hyperlink))
    }
}
