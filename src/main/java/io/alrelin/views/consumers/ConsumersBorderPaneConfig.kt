/*
 * Puts a "Show details" checkbox, bound to the view's fetch-all flag, on the right of a border
 * pane, and clicking it reloads the view.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.BorderPane
import tornadofx.action
import tornadofx.checkbox
import tornadofx.sizeProperty
import tornadofx.tooltip
import tornadofx.visibleWhen

class ConsumersBorderPaneConfig(private val view: ConsumersView) : (BorderPane) -> Unit {
  override fun invoke(borderPane: BorderPane) {
    borderPane.apply {
      right = checkbox("Show details", property = view.checkBoxFetchAll) {
        tooltip("Show or hide lags. It can be slow if you have a lot of consumer groups.")
        action { view.load(true) }
      }
      // The pane shows only while the group list has strictly more items than MAX_REFRESH_ITEMS,
      // so at exactly that count it is hidden.
      visibleWhen(view.allConsumerGroups.items.sizeProperty.greaterThan(view.MAX_REFRESH_ITEMS))
    }
  }
}
