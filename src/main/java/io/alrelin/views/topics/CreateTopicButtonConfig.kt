/*
 * Styles the create button, and ties its enabled state and its click action to the view's
 * new-topic model.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen

internal class CreateTopicButtonConfig(private val view: CreateTopicView) : (Button) -> Unit {

    override fun invoke(button: Button) {
        with(button) {
            addClass(AlrelinStyles.emphasizeButton)
            // The button stays disabled while the model fails validation.
            enableWhen(view.newTopic.valid)
            action(CreateTopicAction(view, this))
        }
    }
}
