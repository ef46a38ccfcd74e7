/*
 * On click, copies the selected template into startedTemplate, cancels any earlier stream job, and
 * launches the start action with a progress indicator on the button.
 */
package io.alrelin.views.clients

import io.alrelin.defaultProgressIndicator
import io.alrelin.launchWithProgress
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.addClass

internal class ProducePopupStartClickHandler(private val popup: ProducePopup, private val button: Button) : () -> Unit {
    override fun invoke() {
        // Clicks are ignored while a start is already underway.
        if (popup.isStarting.value) return

        popup.startedTemplate.value = popup.selectedTemplate.item
        popup.producerStreamJob?.cancel()
        popup.producerStreamJob = popup.launchWithProgress(
            button,
            defaultProgressIndicator().addClass(AlrelinStyles.whiteProgress),
            block = ProducePopupStartProducerAction(popup)
        )
    }
}
