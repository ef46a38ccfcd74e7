/*
 * Back-button initializer: clicking returns the wizard to the automatic service-account step
 * through GoToAutoServiceAccountStepAction.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import tornadofx.action

class PreviousButtonInit(private val fragment: RedhatIntegrationFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(GoToAutoServiceAccountStepAction(fragment))
    }
}
