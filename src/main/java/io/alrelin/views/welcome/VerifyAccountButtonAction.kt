/*
 * Runs the account token refresh through launchWithProgress, which is handed the clicked button.
 */
package io.alrelin.views.welcome

import io.alrelin.launchWithProgress
import javafx.scene.control.Button

class VerifyAccountButtonAction(private val view: WelcomeScreenView, private val button: Button) : () -> Unit{
    override fun invoke() {
        view.launchWithProgress(button) {
            VerifyAccountRefreshAction(view).refreshToken()
        }
    }
}
