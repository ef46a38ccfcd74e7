/*
 * Builds the second step, a numbered prompt, the fragment's Kafka instance selector and a refresh
 * button. The step is tied to the instance list being non-null, which the login fills in. The
 * refresh reloads the list asynchronously on the fragment's coroutine scope, using the token kept
 * in the shared auto-config.
 */
package io.alrelin.cluster

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kComponents
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.hbox
import tornadofx.label
import tornadofx.plusAssign
import tornadofx.tooltip

internal class RedhatKafkaInstancesStep(private val fragment: RedhatIntegrationFragment) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            // The step is rendered only once the instance list is non-null.
            renderWhen(fragment.redhatAutoConfig.kafkaInstances.isNotNull)
            label("Select the Openshift Stream Kafka instance you want to connect to:", kComponents.circleWithDigit(2))
            hbox(spacing = 10.0, alignment = Pos.CENTER) {
                this += fragment.kafkaInstanceSelector()
                button(graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH)) {
                    addClass(AlrelinStyles.emphasizeButton)
                    tooltip("Refresh Kafka instances list")
                    action {
                        fragment.launch {
                            // This reuses the stored token response and does not log in again, so
                            // a refresh depends on that token still being accepted.
                            fragment.findKafkaInstances(fragment.redhatAutoConfig.tokenResponseProperty.value)
                        }
                    }
                }
            }
        }
    }
}
