/*
 * Builds the footer bar of the import step: a feedback button, a horizontal spacer, then Cancel,
 * Previous and an Import Cluster button with a play-circle icon. The layout matches
 * CreateServiceAccountButtonBar except for the last button, whose initializer starts the import
 * instead of creating a service account.
 */
package io.alrelin.cluster

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.kjavafx.kComponents
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.button
import tornadofx.hgrow
import tornadofx.paddingTop
import tornadofx.plusAssign

class ImportClusterButtonBar(private val fragment: RedhatIntegrationFragment) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            paddingTop = 10
            hgrow = Priority.ALWAYS

            this += kComponents.kFeedbackButton(trackOrigin = Cluster.Configuration.Confluent, component = fragment)
            this += kComponents.kspacerH()
            button(text = "CANCEL", op = CancelButtonInit(fragment))
            button(text = "PREVIOUS", op = PreviousButtonInit(fragment))
            button(text = "IMPORT CLUSTER", graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE), op = ImportClusterButtonInit(fragment))
        }
    }
}
