/*
 * Refresh for the Just Now menu item: it tracks a click-type start and fires RefreshView, but
 * leaves refreshTick untouched.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.views.components.RefreshView
import javafx.scene.control.SplitMenuButton

class ItemClickRefreshAction(val splitMenuButton: SplitMenuButton, val mainView: MainView) : () -> Unit by {
    splitMenuButton.track(Cluster.Refresh.started(), mapOf("type" to "click"))
    mainView.fire(RefreshView)
}
