/*
 * Adds one button whose text is bound to isConsuming through RemoveTopicsLabel, so it updates on
 * change. RemoveTopicsButtonBuilder then configures the button.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.stringBinding

class RemoveTopicsRow(private val consumerView: ConsumerView) : (HBox) -> Unit {
  override fun invoke(hbox: HBox) {
    hbox.button(consumerView.consumerGroup.isConsumingProperty.stringBinding(
      op = RemoveTopicsLabel(consumerView)
    ), op = RemoveTopicsButtonBuilder(consumerView))
  }
}
