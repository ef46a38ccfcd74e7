/*
 * Wires the settings dialog's save button. On click it copies each edited config from the dialog
 * onto the dialog's cluster, then persists that cluster through the configuration controller. It
 * then fires the date-timezone event, tracks the save and closes the dialog. The dialog serves as
 * the shared state that holds both the edited configs and the target cluster.
 */
package io.alrelin.settings

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.ChangeDateTimezone
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

internal class SaveButtonSetup(private val dialog: SettingsDialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.apply {
            addClass(AlrelinStyles.emphasizeButton)
            action {
                // Every field is copied before createOrUpdate so the stored cluster carries all
                // the edits. The metrics database config is nested under metrics.
                dialog.cluster.kafkaStreamsConfig = dialog.kafkaStreamsConfig
                dialog.cluster.kafkaConsumerConfig = dialog.consumerConfig
                dialog.cluster.kafkaProducerConfig = dialog.producerConfig
                dialog.cluster.kafkaAdminConfig = dialog.adminConfig
                dialog.cluster.kafkaConnects = dialog.connectConfig
                dialog.cluster.alrelinConfig = dialog.alrelinConfig
                dialog.cluster.metrics.metricsDatabaseConfig = dialog.metricsDbConfig

                dialog.clusterConfigurationController.createOrUpdate(dialog.cluster)

                // Fires an event that carries the saved showDatesAsUTC flag to its listeners.
                dialog.fire(ChangeDateTimezone(dialog.alrelinConfig.showDatesAsUTC))

                button.track(Cluster.Settings.saved())
                dialog.close()
            }
        }
    }
}
