/*
 * Fills the mode selection row with a feedback button, a spacer, a cancel button and two main
 * buttons. Cancel closes the fragment. The automatic and manual buttons each set the shared wizard
 * step to the first page of their own path.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents

import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

import tornadofx.action
import tornadofx.button
import tornadofx.hgrow
import tornadofx.paddingTop
import tornadofx.plusAssign

class ModeSelectionButtons(
    private val fragment: RedhatIntegrationFragment
) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.paddingTop = 10
        // Lets the row take extra horizontal space from its parent layout.
        hbox.hgrow = Priority.ALWAYS
        with(
            hbox
        ) {
            this += kComponents.kFeedbackButton(Cluster.Configuration.Confluent, fragment)
            this += kComponents.kspacerH()
            button("CANCEL") {
                action {
                    fragment.close()
                }
            }
            this += kComponents.kbuttonMain(KUnion.text("AUTOMATIC MODE")) {
                // Automatic mode begins with service account creation, and a successful creation
                // moves on to the ACL step.
                fragment.currentWizardStep.value = RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT
            }
            this += kComponents.kbuttonMain(KUnion.text("MANUAL MODE")) {
                fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE
            }
        }
    }
}
