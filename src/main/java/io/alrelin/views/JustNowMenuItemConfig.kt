/*
 * Configures the Just Now menu item so that it is visible only while refreshTick is null and
 * refreshes when chosen.
 */
package io.alrelin.views

import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import tornadofx.action
import tornadofx.visibleWhen

class JustNowMenuItemConfig(val mainView: MainView, val splitMenuButton: SplitMenuButton): (MenuItem) -> Unit by { with(it) {
    visibleWhen(mainView.refreshTick.isNull())
    action(ItemClickRefreshAction(splitMenuButton, mainView))
} }
