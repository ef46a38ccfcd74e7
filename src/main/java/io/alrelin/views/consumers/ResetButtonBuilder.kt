/*
 * Styles the offset-reset button and disables it through ConsumingPropertyProvider. A click opens
 * the reset modal via OpenResetViewAction.
 */
package io.alrelin.views.consumers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.disableWhen

class ResetButtonBuilder(private val consumerView: ConsumerView) : (Button) -> Unit {
  override fun invoke(button: Button) {
    button.addClass(AlrelinStyles.mediumButton)
    button.disableWhen(ConsumingPropertyProvider(consumerView))
    button.action(OpenResetViewAction(consumerView))
  }
}
