/*
 * Invoking it only attaches an action to the menu item; choosing the item later loads cluster
 * configs from clipboard text and skips a null clipboard.
 */
package io.alrelin.views.welcome

import io.alrelin.utils.SystemUtils
import javafx.scene.control.MenuItem
import tornadofx.action

internal class PasteClusterConfigsAction(
    private val item: MenuItem,
    private val view: WelcomeScreenView
) : Function0<Unit> {
    override fun invoke() {
        item.action {
            val s = SystemUtils.clipboard()
            if (s != null) view.loadClusterConfigs(s)
        }
    }
}
