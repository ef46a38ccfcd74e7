/*
 * Configures a button so that clicking it sends the fragment's wizard back to the mode selection
 * step.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import tornadofx.action

class BackButtonConfig(
    private val fragment: RedhatIntegrationFragment
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            fragment.currentWizardStep.value = RedhatIntegrationStep.MODE_SELECTION
        }
    }
}
