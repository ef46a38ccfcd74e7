/*
 * Configures the Stop Auto-Refresh item so that it is visible only while refreshTick is set and
 * runs StopAutoRefreshAction when chosen.
 */
package io.alrelin.views

import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import tornadofx.action
import tornadofx.visibleWhen

class StopMenuItemConfig(val mainView: MainView, val splitMenuButton: SplitMenuButton): (MenuItem) -> Unit by { with(it) {
    visibleWhen(mainView.refreshTick.isNotNull())
    action(StopAutoRefreshAction(splitMenuButton, mainView))
} }
