/*
 * Fills a custom menu item with a gear-icon button labelled for showing or hiding columns.
 * Clicking it fires an OpenSettings event from the view, with the view's current window as owner.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.views.OpenSettings
import javafx.scene.control.CustomMenuItem
import tornadofx.action
import tornadofx.button

class ConsumersColumnsMenuItem(private val view: ConsumersView) : (CustomMenuItem) -> Unit {
  override fun invoke(customMenuItem: CustomMenuItem) {
    customMenuItem.content = customMenuItem.button("Show/Hide Columns", FontAwesomeIconView(FontAwesomeIcon.GEARS)) {
      action {
        view.fire(OpenSettings(owner = view.currentWindow))
      }
    }
  }
}
