/*
 * Looks up one group's properties by key and appends a rendered field for each, in list order, to
 * the fieldset; a null map or absent group adds nothing.
 */
package io.alrelin.connect

import tornadofx.Fieldset
import tornadofx.plusAssign

/** Renders the fields of a single configuration group into the fieldset. */
internal class GroupFieldsBuilder(
    private val group: String,
    private val mode: WizardMode,
    private val groupName: String,
    private val popup: CreateConnectorPopup,
) : (Fieldset, Map<String, List<ConnectorProperty>>?) -> Unit {
    override fun invoke(
        dynamicContent: Fieldset,
        properties: Map<String, List<ConnectorProperty>>?,
    ) {
        // Under Update mode only the name field of the General group is read-only.
        properties?.get(group)?.forEach { connectorProperty ->
            val readonly =
                when (mode) {
                    is WizardMode.Update -> groupName == "General" && connectorProperty.name == "name"
                    else -> false
                }
            // Transforms and custom groups use monospace text.
            val monospace = groupName == "Transforms" || groupName == ConnectorProperty.CUSTOM.name
            dynamicContent += popup.renderField(connectorProperty, readonly, monospace)
        }
    }
}
