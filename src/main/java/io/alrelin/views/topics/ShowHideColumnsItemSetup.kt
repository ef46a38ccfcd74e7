/*
 * Puts a gear-icon button into a custom menu item that fires OpenSettings, owned by the view's
 * current window, so columns can be shown or hidden.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.views.OpenSettings
import javafx.scene.control.CustomMenuItem
import tornadofx.action
import tornadofx.button

internal class ShowHideColumnsItemSetup(private val view: TopicsView) : (CustomMenuItem) -> Unit {
    override fun invoke(customItem: CustomMenuItem) {
        // The button replaces the item's content, so the click handling sits on the button, not on
        // the item.
        customItem.content = customItem.button("Show/Hide Columns", FontAwesomeIconView(FontAwesomeIcon.GEARS)) {
            action {
                view.fire(OpenSettings(owner = view.currentWindow))
            }
        }
    }

}
