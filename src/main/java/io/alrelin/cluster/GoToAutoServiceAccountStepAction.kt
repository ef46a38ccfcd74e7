/*
 * Callback that sets the wizard's current step to the automatic service-account step.
 */
package io.alrelin.cluster

class GoToAutoServiceAccountStepAction(private val fragment: RedhatIntegrationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentWizardStep.value = RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT
    }
}
