package io.alrelin.views.welcome

import javafx.scene.control.MenuButton

/**
 * Closes the settings menu whenever the toggle switch changes.
 */
class HideMenuOnToggle(private val settingsMenu: MenuButton) : (Boolean) -> Unit {

    /**
     * Runs on every change of the toggle, whichever way it flips.
     */
    override fun invoke(it: Boolean) {
        settingsMenu.hide()
    }
}
