/*
 * Builds the button row for the wizard step that creates the Red Hat config: a feedback button, a
 * spacer, then Cancel, Previous and Create. It is returned as a lambda over an HBox, so the caller
 * supplies the container. Each button acts only through the shared fragment, by closing it, by
 * changing its wizard step, or by committing its config model.
 */
package io.alrelin.cluster

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hgrow
import tornadofx.paddingTop
import tornadofx.plusAssign

internal fun buttonBarCreate(fragment: RedhatIntegrationFragment): (HBox) -> Unit = { hbox ->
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
            // Going back only rewrites the shared step property, so form edits that are not yet
            // committed are neither saved nor discarded here.
            fragment.currentWizardStep.value = RedhatIntegrationStep.MANUAL_CREATE_CONF
        }
    }
    hbox.button("CREATE", FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
        addClass(AlrelinStyles.emphasizeButton)
        // Create stays disabled until the config model reports valid.
        enableWhen(fragment.redhatConfig.valid)
        action {
            // Only hand the config back and close once the form commits successfully
            if (fragment.redhatConfig.commit()) {
                // If the commit fails, nothing is handed back and the wizard stays open for
                // correction.
                fragment.callback(fragment.redhatConfig.item)
                track(Cluster.Configuration.Redhat.created(), mapOf("mode" to "manual"))
                fragment.close()
            }
        }
    }
}
