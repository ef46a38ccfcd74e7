/*
 * Adds a menu action that resets the topics of every connector selected in the connectors view.
 * The item is enabled or disabled by a feature flag. On click it asks for confirmation, quoting
 * the selection size, then calls resetTopics for each selected connector in turn while the button
 * shows progress. It then reloads the view.
 */
package io.alrelin.connect

import io.alrelin.common.scala.features.KafkaconnectConnectorsResettopics
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.plural
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

class ResetTopicsConnectorsMenuItem(private val view: ConnectorsView, private val button: MenuButton) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(KafkaconnectConnectorsResettopics.getInstance(), featureController = view.featureController)
        item.action {
            val size = view.selection.sizeProperty.value
            view.safeConfirm("Reset $size connector${size.plural} topics?", "Confirm resetting $size connector${size.plural} topics?") {
                view.launchWithProgress(button) {
                    view.selection.forEach { connector ->
                        connector.kcInstance.resetTopics(connector.name)
                    }
                    // The reload only runs after the loop ends. If one reset call throws, the
                    // remaining connectors are skipped and the reload is not reached.
                    view.load(true)
                }
            }
        }
    }
}
