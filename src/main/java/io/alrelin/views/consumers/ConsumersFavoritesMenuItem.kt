/*
 * Turns a custom menu item into a "Favorites only" checkbox bound to the view's favorites flag.
 */
package io.alrelin.views.consumers

import javafx.scene.control.CustomMenuItem
import tornadofx.action
import tornadofx.checkbox

class ConsumersFavoritesMenuItem(private val view: ConsumersView) : (CustomMenuItem) -> Unit {
  override fun invoke(customMenuItem: CustomMenuItem) {
    customMenuItem.content = customMenuItem.checkbox("Favorites only", view.onlyFavoriteGroups)
    // The reload happens only if the flag reads false when this action runs.
    customMenuItem.action { if (!view.onlyFavoriteGroups.value) view.load(true) }
  }
}
