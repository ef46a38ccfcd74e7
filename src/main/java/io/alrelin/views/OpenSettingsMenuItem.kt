/*
 * Menu-item setup whose action fires OpenSettings from the view, owned by its current window.
 */
package io.alrelin.views

import javafx.scene.control.MenuItem
import tornadofx.action

internal class OpenSettingsMenuItem(private val view: MainView) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        item.action { view.fire(OpenSettings(owner = view.currentWindow)) }
    }
}
