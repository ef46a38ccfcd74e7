/*
 * Styles the create-topic button, binds Shift+Shortcut+C, and opens the create-topic popup from
 * the owning TopicsView when the button is clicked.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.input.KeyCombination
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

internal class CreateTopicButtonSetup(private val caller: TopicsView) : (Button) -> Unit {
    override fun invoke(btn: Button) {
        btn.addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
        // The tooltip uses displayText, so its hint names the same keys that get bound.
        val keyCombo = KeyCombination.valueOf("Shift+Shortcut+C")
        btn.tooltip("Create a new Topic [${keyCombo.displayText}]")
        // with(caller) puts the view's shortcut extension in scope.
        with(caller) { btn.shortcut(keyCombo) }
        btn.action { caller.openCreateTopicPopup(btn) }
    }
}
