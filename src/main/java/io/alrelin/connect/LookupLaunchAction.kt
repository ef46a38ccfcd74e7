/*
 * Runs the confirmed reset of a connector's source offsets inside the dialog's progress wrapper.
 * It sends a reset request built from the dialog's offsets topic and selected key, records an
 * analytics action, then tells the user which connector and task were reset.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.connect.service.KafkaConnectResetSourceOffsetsRequest
import io.alrelin.kafka.models.KTopic
import io.alrelin.launchWithProgress
import io.alrelin.safeInformation

import javafx.scene.layout.BorderPane

internal class LookupLaunchAction(
    private val dialog: KafkaConnectResetSourceOffsetsDialog,
    private val pane: BorderPane
) {
    suspend operator fun invoke(): Boolean {
        dialog.launchWithProgress(pane) {
            // The tracking call and the confirmation run only after this call returns without
            // throwing.
            dialog.service.resetConnectorSourceOffsets(
                KafkaConnectResetSourceOffsetsRequest(
                    KTopic(dialog.kafkaConnectOffsetsTopic.value),
                    dialog.selectedOffsetKey.value
                )
            )

            Alrelin.tracker.action(
                Cluster.Connect.Connectors.SourceOffsets.reset(),
                dialog.analyticsProperties
            )

            dialog.safeInformation(
                "The source offsets of your connector \"${dialog.connectorName.value}\"" +
                        " (${dialog.selectedOffsetKey.value?.showTaskConfig}) were just reset.\n\n" +
                        "You can now restart it to start from \"scratch\"."
            )
        }

        // The result is false on every path once the progress block has been launched.
        return false
    }

}
