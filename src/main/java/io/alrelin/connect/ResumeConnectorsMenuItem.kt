/*
 * Adds a menu action that resumes the selected connectors. It is enabled only when the feature
 * flag allows it and at least one selected connector is paused. On confirmation it records an
 * analytics event with the selection size. It then calls resume for each selected connector under
 * a progress indicator on the button and reloads the view.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.connect.models.ConnectorState
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.plural
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.beans.binding.Bindings
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

class ResumeConnectorsMenuItem(private val view: ConnectorsView, private val menu: MenuButton, private val button: MenuButton) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        // Only usable while at least one selected connector is paused
        item.drivenByFeature(KafkaconnectConnectorsStateUpdate.getInstance(), featureController = view.featureController, alsoEnabledWhen = Bindings.createBooleanBinding({
            // The binding is recomputed whenever the selection list changes. For example, with one
            // running and one paused connector selected, the item is enabled, and the loop below
            // still calls resume on both.
            view.selection.any { it.state == ConnectorState.PAUSED }
        }, view.selection))
        item.action {
            val size = view.selection.sizeProperty.value
            view.safeConfirm("Resume $size connector${size.plural}?", "Confirm resuming $size connector${size.plural}?") {
                // The event is sent once per confirmation, before any resume call starts, so it is
                // recorded even if the resumes later fail. The count is sent as a string.
                menu.track(Cluster.Connect.Connectors.resumed(), mapOf("size" to size.toString()))
                view.launchWithProgress(button) {
                    view.selection.forEach { connector ->
                        connector.kcInstance.resume(connector.name)
                    }
                    view.load(true)
                }
            }
        }
    }
}
