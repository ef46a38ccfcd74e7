/*
 * Sets up a feature-gated menu item that restarts the view's connector by name through its
 * instance, tracking the click and showing progress on the menu button.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import kotlinx.coroutines.delay
import tornadofx.action

class RestartConnectorMenuItem(private val view: ConnectorView, private val menuButton: MenuButton) : (MenuItem) -> Unit {
  override fun invoke(item: MenuItem) = with(item) {
    drivenByFeature(
      KafkaconnectConnectorsStateUpdate.instance,
      featureController = view.featureController
    )
    action {
      menuButton.track(Cluster.Connect.Connector.restarted())
      view.launchWithProgress(menuButton) {
        view.connectorFx.kcInstance.restartConnector(view.connectorFx.name)
        // Holds the progress display a further 500 ms after the restart call returns.
        delay(500) }
    }
  }
}
