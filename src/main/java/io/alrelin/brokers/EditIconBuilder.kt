/*
 * Adds a label with empty text and a pencil icon to the given box. EditLabelSetup configures the
 * label's visibility, cursor style and click action, using the same hovering flag, view and cell.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox
import tornadofx.label

internal class EditIconBuilder(
    private val hovering: SimpleBooleanProperty,
    private val view: BrokerView,
    private val cell: TableCell<ConfigEntry, NonNullWrapper<String>>
) : (VBox) -> Unit {
    override fun invoke(box: VBox) {
        box.label("", FontAwesomeIconView(FontAwesomeIcon.PENCIL), EditLabelSetup(hovering, view, cell))
    }
}
