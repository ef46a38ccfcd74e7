/*
 * Rebuilds the vbox's children each time the fragment's wizard step changes, so every step shows
 * its own section. Other components only set the step value. This container turns that value into
 * the visible page, and each step except mode selection gets 10-pixel spacing.
 */
package io.alrelin.cluster

import javafx.scene.layout.VBox
import tornadofx.dynamicContent
import tornadofx.vbox

class RedhatIntegrationStepContainer(
    private val fragment: RedhatIntegrationFragment
) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {
        vbox.dynamicContent(
            fragment.currentWizardStep
        ) {
            when (it) {
                // A null step shows the same page as mode selection.
                null,
                RedhatIntegrationStep.MODE_SELECTION ->  {
                    vbox(op = RedhatModeSelection(fragment))
                }

                RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT -> {
                    vbox(10.0, op = RedhatIntegrationVboxContent(fragment))
                }

                RedhatIntegrationStep.AUTO_ACLS -> {
                    vbox(10.0, op = RedhatAclsSection(fragment))
                }

                RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE -> {
                    // Both manual setup sections here are passed as objects that take no fragment,
                    // unlike the other steps.
                    vbox(10.0, op = RedhatStepOneSection)
                }

                RedhatIntegrationStep.MANUAL_CREATE_CONF -> {
                    vbox(10.0, op = RedhatStepTwoSection)
                }

                RedhatIntegrationStep.MANUAL_PASTE -> {
                    vbox(10.0, op = RedhatIntegrationFragmentContent(fragment))
                }

                else -> {}
            }
        }
    }
}
