/*
 * Configures a menu item that pauses the selected connectors after the user confirms. The item is
 * driven by a feature through the view's feature controller and is also enabled when at least one
 * selected connector is not already paused. On confirmation it records a tracking event on the
 * apply button. It then runs a progress-backed job on the other button that pauses each non-paused
 * connector, waits, and force-reloads the view.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.connect.models.ConnectorState
import io.alrelin.feature.drivenByFeature
import io.alrelin.plural
import io.alrelin.sizeProperty
import io.alrelin.launchWithProgress
import io.alrelin.safeConfirm
import javafx.beans.binding.Bindings
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import kotlinx.coroutines.delay
import tornadofx.action

class PauseConnectorsItem(private val connectorsView: ConnectorsView,
                          private val applyButton: MenuButton,
                          private val button: MenuButton): (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) = with(item) {
        drivenByFeature(
            KafkaconnectConnectorsStateUpdate.instance, featureController = connectorsView.featureController,
            alsoEnabledWhen = Bindings.createBooleanBinding({ connectorsView.selection.any { it.state != ConnectorState.PAUSED } }, connectorsView.selection)
        )
        action {
            // This counts every selected connector, including already paused ones. With three
            // selected and one paused, the prompt and the tracked size say 3 but only two are
            // paused.
            val size = connectorsView.selection.sizeProperty.value
            connectorsView.safeConfirm(
                "Pause $size connector${size.plural}?",
                "Confirm pausing $size connector${size.plural}?"
            ) {
                applyButton.track(Cluster.Connect.Connectors.paused(), mapOf("size" to size.toString()))
                connectorsView.launchWithProgress(button) {
                    connectorsView.selection.filter { it.state != ConnectorState.PAUSED }.forEach {
                        it.kcInstance.pause(it.name)
                    }

                    delay(500)

                    connectorsView.load(forceRefresh = true)
                }
            }

        }
    }
}
