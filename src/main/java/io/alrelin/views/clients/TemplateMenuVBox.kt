/*
 * Sets up the overlay box that holds a template's options menu, right-aligned and shown only while
 * the row is hovered or the menu is open.
 */
package io.alrelin.views.clients

import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.layout.VBox
import tornadofx.plusAssign
import tornadofx.visibleWhen

internal class TemplateMenuVBox(
    private val popup: ProducePopup,
    private val template: ProduceTemplate,
    private val listView: ListView<ProduceTemplate>,
    private val hoverProp: ReadOnlyBooleanProperty
) : (VBox) -> Unit {
  override fun invoke(box: VBox) {
    box.alignment = Pos.CENTER_RIGHT
    // Clicks on the box's empty area pass through to the row content beneath it.
    box.isPickOnBounds = false

    // Add the template option menu at the end.
    val menu = popup.templateOptionsMenu(template, listView.selectionModel)
    // Including the menu's showing state keeps the menu visible after the pointer leaves the row
    // while the menu is still open.
    box.visibleWhen(hoverProp.or(menu.showingProperty()))
    box += menu
  }
}
