/*
 * Gives the settings dialog's close button an action that records a settings-closed tracking event
 * and then closes the dialog.
 */
package io.alrelin.settings

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button
import tornadofx.action

internal class CloseButtonSetup(private val dialog: SettingsDialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.apply {
            action {
                button.track(Cluster.Settings.closed())
                dialog.close()
            }
        }
    }
}
