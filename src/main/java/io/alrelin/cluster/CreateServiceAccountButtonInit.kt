/*
 * Styles the Create Service Account button as emphasized and runs StartServiceAccountCreation when
 * it is clicked.
 */
package io.alrelin.cluster

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.and
import tornadofx.enableWhen
import tornadofx.isNotBlank

class CreateServiceAccountButtonInit(private val fragment: RedhatIntegrationFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            addClass(AlrelinStyles.emphasizeButton)
            // The button is enabled only while an instance is selected, the name and description
            // are not blank, and no creation is running, which blocks a second submit.
            enableWhen(
                fragment.redhatAutoConfig.selectedInstance.isNotNull() and
                    fragment.redhatAutoConfig.serviceAccountName.isNotBlank() and
                    fragment.redhatAutoConfig.serviceAccountDescription.isNotBlank() and
                    fragment.serviceAccountCreationInProgress.not()
            )
            action(StartServiceAccountCreation(fragment))
        }
    }
}
