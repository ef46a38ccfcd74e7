/*
 * Lets the group's fieldset grow vertically and hands its contents to GroupFieldsBuilder, keyed on
 * the popup's connector properties for this group, mode and display name.
 */
package io.alrelin.connect

import javafx.scene.layout.Priority
import tornadofx.Fieldset
import tornadofx.dynamicContent
import tornadofx.vgrow

class CurrentGroupFieldset(
    private val popup: CreateConnectorPopup,
    private val group: String,
    private val mode: WizardMode,
    private val groupName: String
) : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.vgrow = Priority.ALWAYS
        // Rebuilt whenever the connector properties change
        fieldset.dynamicContent(popup.allConnectorProperties, GroupFieldsBuilder(group, mode, groupName, popup))
    }
}
