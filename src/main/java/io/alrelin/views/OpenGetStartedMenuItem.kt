/*
 * Menu-item setup that binds the item's action to SystemUtils.openGetStartedPlatform, passing
 * Main.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Main
import io.alrelin.utils.SystemUtils
import javafx.scene.control.MenuItem
import tornadofx.action

internal object OpenGetStartedMenuItem : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        item.action { SystemUtils.openGetStartedPlatform(Main) }
    }
}
