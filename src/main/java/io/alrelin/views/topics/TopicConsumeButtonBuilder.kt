/*
 * Adds a styled CONSUME DATA button to an HBox. Its key combination is registered as a view
 * shortcut and shown in the tooltip, and clicking fires OpenConsumer for the view's topic and
 * window.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.OpenConsumer
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.tooltip

internal class TopicConsumeButtonBuilder(private val view: TopicView) : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.button("CONSUME DATA") {
            addClass(AlrelinStyles.emphasizeButton, AlrelinStyles.bigButton)
            // One parsed combination feeds both the shortcut and the tooltip text, so they always
            // match.
            val cut = KeyCombination.valueOf("Shift+Shortcut+C")
            with(view) { shortcut(cut) }
            tooltip("Consume data from this topic [${cut.displayText}]")
            action {
                view.fire(OpenConsumer(listOf(view.topic.name), view.currentWindow))
            }
        }
    }
}
