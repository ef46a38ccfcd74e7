/*
 * Tests Kafka Connect connectivity using the values being edited. The test runs inside a
 * cancellable launch that is tied to the button and labelled "Cancel Test". A failure is tracked
 * with its error message and shown in an alert. A success is tracked with the version text and
 * shown with the number of connectors.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import io.alrelin.launchWithProgressCancelable
import io.alrelin.safeAlert
import io.alrelin.safeInformation

import javafx.scene.control.Button

class TestConnectionAction(
    private val view: ClusterConfigurationView,
    private val button: Button,
    private val kafkaConnectSelected: KafkaConnectConfigModel
) : () -> Unit {
    override fun invoke() {
        view.launchWithProgressCancelable(button, "Cancel Test") {
            // The config is taken inside the launched block, so it holds the model's values as
            // they are when the test starts.
            val kafkaConnectConfig = kafkaConnectSelected.uncommitted()
            KafkaConnectService.test(kafkaConnectConfig, Alrelin.certificateManager).fold({ err ->
                button.track(Cluster.Configuration.Connection.Connect.failed(), mapOf("err" to (err.message ?: "")))
                safeAlert("Couldn't connect to Kafka Connect: ${err.message}", err)
            }, { connection ->
                val msgVersion = if (connection.first.isNullOrEmpty()) "" else " v:${connection.first} \n\n"
                button.track(Cluster.Configuration.Connection.Connect.connected(), mapOf("version" to msgVersion))
                view.safeInformation("Connection to ${kafkaConnectConfig.url} OK! \n\n $msgVersion Available connectors : ${connection.second.size}. ")
            })
        }
    }
}
