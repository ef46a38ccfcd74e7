/*
 * The negation of IsConnectorSelectorStep, so it is true for every other step, including null.
 */
package io.alrelin.connect

internal object IsNotConnectorSelectorStep : (io.alrelin.connect.WizardStep?) -> Boolean {
    override fun invoke(step: io.alrelin.connect.WizardStep?): Boolean = step != io.alrelin.connect.WizardStep.CONNECTOR_SELECTOR
}
