/*
 * Configures the review link. Its style follows the popup's current wizard step, bold only on the
 * review step through NavigationStepLinkStyle, and clicking it calls toReview.
 */
package io.alrelin.connect

import javafx.scene.control.Hyperlink
import tornadofx.action
import tornadofx.objectBinding

class NavigationReviewLink(
    private val popup: CreateConnectorPopup) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.prefHeight = 30.0
        hyperlink.styleProperty().bind(
            popup.currentWizardStep.objectBinding(
                op = NavigationStepLinkStyle(
                    hyperlink
                )
            )
        )
        hyperlink.action(
            NavigationReviewLinkAction(
                popup
            )
        )
    }
}
