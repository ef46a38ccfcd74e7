/*
 * A predicate that is true only for GROUPS, so a null step gives false.
 */
package io.alrelin.connect

internal object IsGroupsStep : (io.alrelin.connect.WizardStep?) -> Boolean {
    override fun invoke(step: io.alrelin.connect.WizardStep?): Boolean = step == io.alrelin.connect.WizardStep.GROUPS
}
