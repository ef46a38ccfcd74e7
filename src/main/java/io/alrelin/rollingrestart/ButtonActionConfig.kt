/*
 * Wires the close button. While a restart is running it asks for confirmation, then tracks a stop
 * event and closes; otherwise it closes at once.
 */
package io.alrelin.rollingrestart

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.safeConfirm
import javafx.scene.control.Button
import tornadofx.action

internal class ButtonActionConfig(private val fragment: RollingRestartFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            action {
                if (fragment.running.value) {
                    fragment.safeConfirm(title = "Stop rolling restart",
                        content = "Closing this window will stop the rolling restart. Do you want to continue?") {
                        track(Cluster.Brokers.RollingRestart.stopped())
                        fragment.close()
                    }
                } else {
                    fragment.close()
                }
                // This sits outside the confirm callback, so the closed event is tracked on every
                // click, whatever the dialog's outcome.
                track(Cluster.Brokers.RollingRestart.closed())
            }
        }
    }
}
