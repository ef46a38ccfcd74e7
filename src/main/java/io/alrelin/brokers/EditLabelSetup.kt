/*
 * Wires the edit label. renderWhen ties its rendering to the hovering flag that the value cell's
 * HBox updates, it gets the hand cursor style, and a click opens the dynamic config dialog through
 * OpenDynamicConfigAction.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import io.alrelin.onClick
import io.alrelin.renderWhen
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import tornadofx.style

internal class EditLabelSetup(
    private val hovering: SimpleBooleanProperty,
    private val view: BrokerView,
    private val cell: TableCell<ConfigEntry, NonNullWrapper<String>>
) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.renderWhen(hovering)
        label.style(op = CursorHandStyle)
        label.onClick(OpenDynamicConfigAction(view, cell))
    }
}
