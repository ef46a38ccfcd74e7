/*
 * Chosen from the refresh split button, it records an automatic refresh start and then sets the
 * view's refresh tick to the chosen interval.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.SplitMenuButton
import javafx.util.Duration

class RefreshChoiceAction(private val splitButton: SplitMenuButton, private val duration: Duration, private val view: MainView, private val human: String) : () -> Unit {
    override fun invoke() {
        val action = Cluster.Refresh.started()
        // toSeconds gives a double, so a 30-second choice is sent as "30.0".
        splitButton.track(action, mapOf("type" to "auto", "durationSeconds" to "${duration.toSeconds()}"))
        view.refreshTick.value = Tick(duration, human)
    }
}
