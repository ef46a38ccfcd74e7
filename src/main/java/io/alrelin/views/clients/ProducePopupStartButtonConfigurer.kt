/*
 * Sets up the start button as emphasized and full-width. It is enabled when the selected
 * template's topic passes the Producers feature check, and it is shown only before producing
 * starts in AUTO mode. A click goes to the start click handler.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.enableWhen
import tornadofx.hgrow
import tornadofx.useMaxWidth

internal class ProducePopupStartButtonConfigurer(private val popup: ProducePopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(
            AlrelinStyles.emphasizeButton
        )

        // The check reruns whenever the selected topic changes, and a null topic disables the
        // button.
        button.enableWhen(
            popup.selectedTemplate
                .topic
                .booleanBinding(
                    op = ProducePopupTopicFeatureCheck(
                        popup
                    )
                )
        )

        // The button hides once producing has started, or whenever the selected mode is anything
        // other than AUTO.
        button.renderWhen(
            popup.isStarted.not()
                .and(popup.selectedTemplate
                    .mode
                    .booleanBinding(op = ProducePopupIsAutoMode))
        )

        button.useMaxWidth = true
        button.hgrow = Priority.ALWAYS

        button.action(ProducePopupStartClickHandler(popup, button))
    }
}
