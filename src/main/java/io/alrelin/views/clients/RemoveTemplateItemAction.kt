/*
 * Menu-item initialiser that wires the item's click to RemoveTemplateAction for one template, and
 * passes along the menu button used for tracking.
 */
package io.alrelin.views.clients

import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

class RemoveTemplateItemAction(private val menuButton: MenuButton, private val popup: ProducePopup, private val template: ProduceTemplate) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.action(RemoveTemplateAction(menuButton, popup, template))
    }
}
