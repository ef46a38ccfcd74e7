/*
 * Builds a box that fills its parent and is rendered only while the current step is REVIEW. The
 * popup's viewWhatYouChanged builds the content inside it.
 */
package io.alrelin.connect

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.booleanBinding
import tornadofx.hgrow
import tornadofx.vgrow

internal class ReviewStepContent(
    private val popup: io.alrelin.connect.CreateConnectorPopup,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            renderWhen(popup.currentWizardStep.booleanBinding(op = IsReviewStep))
            // this@apply makes the VBox, not the popup, the receiver of the extension call.
            with(popup) { this@apply.viewWhatYouChanged() }
        }
    }
}
