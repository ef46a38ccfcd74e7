/*
 * Styles the remove-topics button and disables it through RemoveTopicsDisabled, that is, while the
 * group is consuming. A click opens the remove-topic modal.
 */
package io.alrelin.views.consumers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.disableWhen

class RemoveTopicsButtonBuilder(private val consumerView: ConsumerView) : (Button) -> Unit {
  override fun invoke(button: Button) {
    button.addClass(AlrelinStyles.mediumButton)
    button.disableWhen(RemoveTopicsDisabled(consumerView))
    button.action(OpenRemoveTopicViewAction(consumerView))
  }
}
