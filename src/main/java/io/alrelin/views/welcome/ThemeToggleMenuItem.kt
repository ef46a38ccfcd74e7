/*
 * Sets up the dark-mode menu item. A small toggle switch built from Alrelin.ui.darkMode becomes
 * the item's graphic. Choosing the item toggles dark mode through ToggleThemeAction.
 */
package io.alrelin.views.welcome

import io.alrelin.app.Alrelin
import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.addClass
import tornadofx.onChange

class ThemeToggleMenuItem(private val settingsMenu: MenuButton) : (@JvmSuppressWildcards MenuItem) -> Unit {
    override fun invoke(it: MenuItem) {
        it.apply {
            val kts = kComponents.ktoggleswitch(Alrelin.ui.darkMode).apply {
                addClass(AlrelinStyles.tinyToggleswitch)
                val button = settingsMenu
                // Any change to the switch's selected state closes the settings menu.
                selectedProperty().onChange(HideMenuOnToggle(button))
            }
            graphic = kts
            action(
                ToggleThemeAction
            )
        }
    }

}
