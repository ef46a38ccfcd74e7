/*
 * Gives the button the medium style and attaches the remove-all action, which receives this same
 * button for tracking and for removeMembers.
 */
package io.alrelin.views.consumers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

class RemoveAllMembersButtonBuilder(private val consumerView: ConsumerView) : (Button) -> Unit {
  override fun invoke(button: Button) {
    button.addClass(AlrelinStyles.mediumButton)
    button.action(RemoveAllMembersAction(button, consumerView))
  }
}
