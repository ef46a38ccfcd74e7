/*
 * Builds the first step of the Redhat integration screen: a label marked with the digit 1 and a
 * connect button that runs RedhatLoginAction on the shared fragment.
 */
package io.alrelin.cluster

import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.disableWhen
import tornadofx.label
import tornadofx.or

internal class RedhatConnectStep(private val fragment: RedhatIntegrationFragment) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            label("Start by connecting to your Redhat account:", kComponents.circleWithDigit(1))
            button("CONNECT TO REDHAT") {
                addClass(AlrelinStyles.emphasizeButton)
                // The button stays disabled while a login is running or once Kafka instances are
                // loaded, so a second login can't start.
                disableWhen(fragment.redhatLoginInProgress or fragment.redhatAutoConfig.kafkaInstances.isNotNull)
                action(RedhatLoginAction(fragment))
            }
        }
    }
}
