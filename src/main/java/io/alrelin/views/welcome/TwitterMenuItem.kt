/*
 * Sets a menu item's action so that choosing it runs OpenTwitterAction.
 */
package io.alrelin.views.welcome

import javafx.scene.control.MenuItem
import tornadofx.action

object TwitterMenuItem : (@JvmSuppressWildcards MenuItem) -> Unit {
    override fun invoke(it: MenuItem) {
        it.action(OpenTwitterAction)
    }

}
