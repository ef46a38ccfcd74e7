/*
 * Fills a config cell's HBox left to right: a lock icon with a tooltip if the row is read-only, an
 * eye-slash icon if it is sensitive, then the value. For example, a read-only, sensitive entry
 * with documentation gets lock, eye-slash and a hyperlink.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.models.ConfigEntry
import io.alrelin.simpleLabel
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.rowItem
import tornadofx.tooltip

class ReadonlyHboxBuilder(val cellFormat: TableCell<ConfigEntry, String>, val value: String) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) { alignment = Pos.CENTER_LEFT }

        if (cellFormat.rowItem.readonly) {
            hbox.label("", FontAwesomeIconView(FontAwesomeIcon.LOCK), {
                tooltip("This property cannot be modified")
            })
        }

        if (cellFormat.rowItem.sensitive) {
            hbox.label("", FontAwesomeIconView(FontAwesomeIcon.EYE_SLASH), { SensitiveLabelStyle(this) })
        }

        val docs = cellFormat.rowItem.documentation
        // Null or empty documentation gives plain text, so no empty popover is ever attached.
        if (docs.isNullOrEmpty()) {
            hbox.simpleLabel(value)
        } else {
            hbox.hyperlink(value) { HyperlinkPopoverHandler(cellFormat)(this) }
        }
    }
}
