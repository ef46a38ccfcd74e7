/*
 * Builds the button row that moves the wizard between mode selection and the config-creation step.
 * Previous sets the fragment's shared step to MODE_SELECTION, and Next sets it to
 * MANUAL_CREATE_CONF.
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

internal fun buttonBarToCreateConf(fragment: RedhatIntegrationFragment): (HBox) -> Unit = { hbox ->

    hbox.paddingTop = 10

    hbox.hgrow = Priority.ALWAYS
    hbox += kComponents.kFeedbackButton(Cluster.Configuration.Confluent, fragment)
    hbox += kComponents.kspacerH()
    hbox.button("CANCEL") {
        action {
            // Cancel closes the fragment without invoking its callback.
            fragment.close()
        }
    }
    hbox.button("PREVIOUS") {
        action {
            fragment.currentWizardStep.value = RedhatIntegrationStep.MODE_SELECTION
        }
    }

    hbox += kComponents.kbuttonMain(KUnion.text("NEXT")) {
        fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CREATE_CONF
    }
}
