/*
 * Adds a menu action that restarts every connector selected in the connectors view. A feature flag
 * enables or disables the item. After the user confirms with the selection count, it sends
 * restartConnector for each connector in order while the button shows progress. It then waits
 * briefly and reloads the list.
 */
package io.alrelin.connect

import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.plural
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import kotlinx.coroutines.delay
import tornadofx.action

class RestartConnectorsMenuItem(private val view: ConnectorsView, private val button: MenuButton) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        item.drivenByFeature(KafkaconnectConnectorsStateUpdate.getInstance(), featureController = view.featureController)
        item.action {
            val size = view.selection.sizeProperty.value
            view.safeConfirm("Restart $size connector${size.plural}?", "Confirm restarting $size connector${size.plural}?") {
                view.launchWithProgress(button) {
                    view.selection.forEach { connector ->
                        connector.kcInstance.restartConnector(connector.name)
                    }
                    // The 500 ms delay suspends the coroutine without blocking the UI thread. The
                    // reload therefore reads connector states half a second after the last restart
                    // request.
                    delay(500)
                    view.load(true)
                }
            }
        }
    }
}
