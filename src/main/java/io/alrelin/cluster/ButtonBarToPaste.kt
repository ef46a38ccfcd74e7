/*
 * Builds the same button layout as the other bars, but Previous returns to
 * MANUAL_CLIENT_CONFIG_PAGE and Next advances to MANUAL_PASTE by writing the fragment's shared
 * step property.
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

internal fun buttonBarToPaste(fragment: RedhatIntegrationFragment): (HBox) -> Unit = { hbox ->
    hbox.paddingTop = 10

    hbox.hgrow = Priority.ALWAYS
    hbox += kComponents.kFeedbackButton(Cluster.Configuration.Confluent, fragment)
    hbox += kComponents.kspacerH()
    hbox.button("CANCEL") {
        action {
            fragment.close()
        }
    }
    hbox.button("PREVIOUS") {
        action {
            fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE
        }
    }

    hbox += kComponents.kbuttonMain(KUnion.text("NEXT")) {
        fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_PASTE
    }
}
