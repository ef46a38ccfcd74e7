/*
 * Menu-item setup that binds the item's action to SystemUtils.openDocumentation.
 */
package io.alrelin.views

import io.alrelin.utils.SystemUtils
import javafx.scene.control.MenuItem
import tornadofx.action

internal object OpenDocumentationMenuItem : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        item.action { SystemUtils.openDocumentation() }
    }
}
