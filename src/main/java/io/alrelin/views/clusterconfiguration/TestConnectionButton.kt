/*
 * Enables the button while the selected model is testable or while the button's own launch is
 * running, and makes a click run TestConnectionAction.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import io.alrelin.launched

import javafx.scene.control.Button

import tornadofx.action
import tornadofx.enableWhen

class TestConnectionButton(
    private val kafkaConnectSelected: KafkaConnectConfigModel,
    private val view: ClusterConfigurationView
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.enableWhen(kafkaConnectSelected.testable.or(button.launched()))
        button.action(TestConnectionAction(view, button, kafkaConnectSelected))
    }
}
