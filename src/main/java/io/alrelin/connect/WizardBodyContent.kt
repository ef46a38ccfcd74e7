/*
 * Wraps the navigation row in a vertically growing box that is rendered on every step except
 * connector selection.
 */
package io.alrelin.connect

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.booleanBinding
import tornadofx.hbox
import tornadofx.vgrow

class WizardBodyContent(
    private val popup: CreateConnectorPopup,
    private val localMode: WizardMode,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            // Both conditions must hold, so on GROUPS with loadingConfig true the body stays
            // unrendered until loading ends.
            renderWhen(
                popup.currentWizardStep.booleanBinding(op = IsNotConnectorSelectorStep)
                    .and(popup.loadingConfig.not()),
            )
            vgrow = Priority.ALWAYS
            hbox(op = WizardNavigationRow(popup, localMode))
        }
    }
}
