/*
 * Sets up the topic Remove button as a warning button with a keyboard shortcut and a confirmation
 * step before deletion.
 */
package io.alrelin.views.topics

import io.alrelin.client.internalTopics
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.input.KeyCombination
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

class RemoveButtonStyler(private val topicView: TopicView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.warningButton)

        // Shortcut stands for Ctrl or Cmd depending on the platform, and displayText shows the
        // combination in the tooltip in the same platform form.
        val cut = KeyCombination.valueOf("Shift+Shortcut+R")
        // Checked once when the button is built: topics whose names are in internalTopics get a
        // disabled button.
        button.isDisable = topicView.topic.name in internalTopics
        button.tooltip("Remove this topic [${cut.displayText}]")
        with(topicView) { button.shortcut(cut) }

        button.action(TopicViewRemoveTopicConfirm(topicView, button))
    }
}
