/*
 * Adds one button with a plug icon to the given button bar.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel

import javafx.scene.control.ButtonBar

import tornadofx.button

class ConnectivityButtonBar(private val kafkaConnectSelected: KafkaConnectConfigModel, private val view: ClusterConfigurationView) : (ButtonBar) -> Unit {
    override fun invoke(buttonBar: ButtonBar) {
            // TestConnectionButton gets both the selected Kafka Connect model and the view, and it
            // sets when the button is enabled and what a click runs.
            buttonBar.button(
                    "Test Kafka Connect Connectivity",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG),
                    op = TestConnectionButton(kafkaConnectSelected, view)
            )
        }
}
