/*
 * Adds one button whose text is a binding on isConsuming computed by ChangeOffsetsText.
 * ResetButtonBuilder sets its style, disable state and action.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.stringBinding

class ResetButtonRow(private val consumerView: ConsumerView) : (HBox) -> Unit {
  override fun invoke(hbox: HBox) {
    hbox.button(consumerView.consumerGroup.isConsumingProperty.stringBinding(
      op = ChangeOffsetsText(consumerView)
    ), op = ResetButtonBuilder(consumerView))
  }
}
