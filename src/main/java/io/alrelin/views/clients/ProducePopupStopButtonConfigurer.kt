/*
 * Sets up the stop button as warning-styled and full-width. It is enabled when the started
 * template has a topic, and it is shown only while an AUTO template is producing. A click goes to
 * the stop click handler.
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

internal class ProducePopupStopButtonConfigurer(private val popup: ProducePopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(
            AlrelinStyles.warningButton
        )

        // This reads startedTemplate rather than the selection, so it follows what is actually
        // running.
        button.enableWhen(
            popup.startedTemplate
                .booleanBinding(op = ProducePopupHasTopic)
        )

        // Both conditions must hold: isStarted is true and the running template is AUTO.
        button.renderWhen(
            popup.isStarted
                .and(popup.startedTemplate.booleanBinding(op = ProducePopupIsAutoTemplate))
        )

        button.useMaxWidth = true
                button.hgrow = Priority.ALWAYS

        button.action(
            ProducePopupStopClickHandler(
                button,
                popup
            )
        )
    }
}
