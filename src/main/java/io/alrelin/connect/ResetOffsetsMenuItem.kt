/*
 * Sets up a menu item that opens the source-offsets reset dialog for the view's connector in a
 * detached window, marked with the connector origin.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.KafkaconnectConnectorsResetoffsets
import io.alrelin.feature.drivenByFeature
import io.alrelin.views.MainView
import javafx.scene.control.MenuItem
import tornadofx.action

class ResetOffsetsMenuItem(private val view: ConnectorView) : (MenuItem) -> Unit {
  override fun invoke(item: MenuItem) = with(item)  {
    // Availability follows the reset-offsets feature, with the connector being a source passed as
    // an extra enabling condition.
    drivenByFeature(
      KafkaconnectConnectorsResetoffsets.instance,
      featureController = view.featureController,
      alsoEnabledWhen = view.connectorFx.isSource
    )
    action {
      MainView.openDetached(
        view.find<KafkaConnectResetSourceOffsetsDialog>(
          KafkaConnectResetSourceOffsetsDialog::fx to view.connectorFx,
          KafkaConnectResetSourceOffsetsDialog::origin to Cluster.Connect.Connector
        )
      )
    }
  }
}
