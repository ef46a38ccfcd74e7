/*
 * Stacks the view's verify-account button above its request-new-verification-email button in the
 * given VBox, in that order.
 */
package io.alrelin.views.welcome

import javafx.scene.layout.VBox

class VerifyAccountContent(private val view: WelcomeScreenView): (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            with(view) { vbox.addVerifyAccountButton() }
            with(view) { vbox.requestNewVerificationEmailButton() }
        }
    }
}
