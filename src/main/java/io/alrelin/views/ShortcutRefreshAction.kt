/*
 * Refresh triggered by Shortcut+R: it tracks a shortcut-type start and fires RefreshView.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.views.components.RefreshView
import javafx.scene.control.SplitMenuButton

class ShortcutRefreshAction(val splitMenuButton: SplitMenuButton, val mainView: MainView) : () -> Unit by {
    splitMenuButton.track(Cluster.Refresh.started(), mapOf("type" to "shortcut"))
    mainView.fire(RefreshView)
    /**
     * This resets the tick the same way ClickRefreshAction does.
     */
    mainView.refreshTick.value = null
}
