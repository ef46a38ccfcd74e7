/*
 * Makes a menu item call SystemUtils.openMyAccount when chosen, usable directly as its builder
 * function.
 */
package io.alrelin.views

import io.alrelin.utils.SystemUtils
import javafx.scene.control.MenuItem
import tornadofx.*

object SettingsMenuItem : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.action {
            SystemUtils.openMyAccount()
        }
    }
}
