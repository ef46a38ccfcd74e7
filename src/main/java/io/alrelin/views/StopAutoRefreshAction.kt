/*
 * Tracks a stop event and nulls refreshTick, which hides the Stop item and shows Just Now instead.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.SplitMenuButton

class StopAutoRefreshAction(val splitMenuButton: SplitMenuButton, val mainView :MainView) : () -> Unit by {
    splitMenuButton.track(Cluster.Refresh.stopped())
    mainView.refreshTick.value = null
}
