/*
 * Handles a click on the refresh button by tracking a click-type refresh start and firing
 * RefreshView on the main view.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.views.components.RefreshView
import javafx.scene.control.SplitMenuButton

class ClickRefreshAction(val splitMenuButton: SplitMenuButton, val mainView: MainView) : () -> Unit by {
    splitMenuButton.track(Cluster.Refresh.started(), mapOf("type" to "click"))
    mainView.fire(RefreshView)
    /**
     * Nulling the tick shows Just Now and hides Stop Auto-Refresh.
     */
    mainView.refreshTick.value = null
}
