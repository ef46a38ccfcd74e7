/*
 * No-argument callback that fires the given menu item and its action handlers.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.MenuItem

class FireJsonItemAction(private val menuItem: MenuItem) : () -> Unit {
    override fun invoke() {
        menuItem.fire()
    }
}
