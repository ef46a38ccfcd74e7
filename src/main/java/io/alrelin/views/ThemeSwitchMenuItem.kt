package io.alrelin.views

import io.alrelin.app.Alrelin
import io.alrelin.kjavafx.kComponents
import io.alrelin.onChangeSelfCleaning
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.addClass

internal class ThemeSwitchMenuItem(private val view: MainView, private val settingsMenu: MenuButton) :
    (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        // The toggle reflects Alrelin.ui.darkMode; any selection change hides the settings menu,
        // and the listener is tied to the view's lifetime.
        val kts = kComponents.ktoggleswitch(Alrelin.ui.darkMode).apply {
            addClass(AlrelinStyles.tinyToggleswitch)
            selectedProperty().onChangeSelfCleaning(view) {
                settingsMenu.hide()
            }
        }
        item.graphic = kts
        // The theme is switched by the item's action, not by the toggle's own listener.
        item.action {
            Alrelin.ui.toggleDarkMode()
        }
    }
}
