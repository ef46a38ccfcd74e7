/*
 * Fills the footer bar of the service-account wizard step. It adds a feedback button, then a
 * horizontal spacer, then Cancel, Previous and Create Service Account buttons. Each button is set
 * up by its own initializer, and every initializer receives the same fragment.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.kjavafx.kComponents
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.button
import tornadofx.hgrow
import tornadofx.paddingTop
import tornadofx.plusAssign

class CreateServiceAccountButtonBar(private val fragment: RedhatIntegrationFragment) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            paddingTop = 10
            hgrow = Priority.ALWAYS

            this += kComponents.kFeedbackButton(trackOrigin = Cluster.Configuration.Confluent, component = fragment)
            this += kComponents.kspacerH()
            button(text = "CANCEL", op = CancelButtonInit(fragment))
            button(text = "PREVIOUS", op = PreviousButtonInit(fragment))
            button(text = "CREATE SERVICE ACCOUNT", op = CreateServiceAccountButtonInit(fragment))
        }
    }
}
