/*
 * Sets up a menu item, as a function applied to it, that pauses the connector shown in the view.
 * The item is enabled only while its feature allows it and the state is RUNNING. A click tracks
 * the event, asks the Kafka Connect instance to pause, reloads the view and waits a second. It
 * then reloads once more if the state or the paused task count has not caught up.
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

class PauseMenuItemSetup(private val view: ConnectorView, private val menuButton: MenuButton) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(
            KafkaconnectConnectorsStateUpdate.instance,
            featureController = view.featureController,
            alsoEnabledWhen = view.connectorFx.stateProperty.booleanBinding { it == ConnectorState.RUNNING }
        )

        item.action {
            menuButton.track(Cluster.Connect.Connector.paused())
            view.launchWithProgress(menuButton) {
                // A false result only shows an alert; the reload below runs either way.
                if(!view.connectorFx.kcInstance.pause(view.connectorFx.name)) {
                    view.safeAlert("Error pausing the connector")
                }
                view.load(true)

                // Kafka Connect micro timeframe - wait 1sec and check again
                delay(1000)

                // A null paused-task count is treated as zero, so it triggers the second reload.
                if (view.connectorFx.state == ConnectorState.PAUSED) {
                    // Connector is paused but no task reports paused yet: reload again
                    if (view.connectorFx.tasksPaused.value ?: 0 == 0) view.load(true)
                } else {
                    // Connector is not paused yet: reload again
                    view.load(true)
                }
            }
        }
    }
}
