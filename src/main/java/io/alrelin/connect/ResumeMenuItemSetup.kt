/*
 * Sets up a menu item, as a function applied to it, that resumes the connector shown in the view.
 * It mirrors pausing: the item is enabled only while its feature allows it and the state is
 * PAUSED. A click tracks the event, asks the Kafka Connect instance to resume, reloads and waits a
 * second. It then reloads once more if the connector is still PAUSED or any task still counts as
 * paused.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.connect.models.ConnectorState
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import kotlinx.coroutines.delay
import tornadofx.action
import tornadofx.booleanBinding

class ResumeMenuItemSetup(private val view: ConnectorView, private val menuButton: MenuButton) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(
            KafkaconnectConnectorsStateUpdate.instance,
            featureController = view.featureController,
            alsoEnabledWhen = view.connectorFx.stateProperty.booleanBinding { it == ConnectorState.PAUSED }
        )

        item.action {
            menuButton.track(Cluster.Connect.Connector.resumed())
            view.launchWithProgress(menuButton) {
                // A false result only shows an alert; the reload below runs either way.
                if(!view.connectorFx.kcInstance.resume(view.connectorFx.name)) {
                    view.safeAlert("Error resuming the connector")
                }
                view.load(true)

                // Kafka Connect micro timeframe - wait 1sec and check again
                delay(1000)

                // Either branch reloads at most once more, and a null paused-task count counts as
                // zero, so it never forces that reload.
                if (view.connectorFx.state == ConnectorState.PAUSED) {
                    // Connector is still paused: reload again
                    view.load(true)
                } else {
                    // Some tasks are still paused: reload again
                    if (view.connectorFx.tasksPaused.value ?: 0 > 0) view.load(true)
                }
            }
        }
    }
}
