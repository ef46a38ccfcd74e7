/*
 * Predicate true only for the connector selector step; null yields false.
 */
package io.alrelin.connect

object WizardStepFilter : (WizardStep?) -> Boolean {
    override fun invoke(it: WizardStep?): Boolean =
            it == WizardStep.CONNECTOR_SELECTOR
}
