/*
 * Menu-item setup whose action finds the About fragment in the view's scope, with Main as its
 * origin, and opens it modally over the view's window.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Main
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.find

internal class OpenAboutMenuItem(private val view: MainView) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        item.action {
            find(AboutFragment::class, view.scope, mapOf(AboutFragment::origin to Main))
                .openModal(owner = view.currentWindow)
        }
    }
}
