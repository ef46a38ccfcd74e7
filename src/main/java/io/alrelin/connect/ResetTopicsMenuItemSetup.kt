/*
 * Sets up a menu item, as a function applied to it, that resets the topics of the connector shown
 * in the view. It is gated only by its feature, not by connector state, and a click tracks the
 * event and runs the reset with progress on the menu button.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsResettopics
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

class ResetTopicsMenuItemSetup(private val view: ConnectorView, private val menuButton: MenuButton) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(KafkaconnectConnectorsResettopics.instance, featureController = view.featureController)
        item.action {
            menuButton.track(Cluster.Connect.Connector.Topics.reset())
            view.launchWithProgress(menuButton) {
                // No reload follows, and a false result only shows an alert.
                if(!view.connectorFx.kcInstance.resetTopics(view.connectorFx.name)) {
                    view.safeAlert("Error resetting connector topics. (This operation requires Kafka Connect v2.5+)")
                }
            }
        }
    }
}
