/*
 * Builds a box that fills its parent in both directions and is rendered only while the current
 * step is GROUPS. The popup draws the group configuration for the given mode inside it.
 */
package io.alrelin.connect

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.booleanBinding
import tornadofx.hgrow
import tornadofx.vgrow

internal class GroupsStepContent(
    private val popup: io.alrelin.connect.CreateConnectorPopup,
    private val localMode: io.alrelin.connect.WizardMode,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            renderWhen(popup.currentWizardStep.booleanBinding(op = IsGroupsStep))
            // with(popup) brings the popup's member extension into scope, and this@apply makes the
            // VBox, not the popup, the receiver.
            with(popup) { this@apply.currentGroupConfiguration(localMode) }
        }
    }
}
