/*
 * Fills the script menu button with one item per configured ksqlDB server, each opening that
 * server's run-script dialog; styling, tooltip and icon are applied first.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

class ScriptMenuSetup(private val view: KsqlDbView) : (MenuButton) -> Unit {

    override fun invoke(menubutton: MenuButton) {
        menubutton.addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
        menubutton.tooltip("Send custom KSQL statements to your ksqlDB server")
        menubutton.graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)
        // The items are built once from the server configs at setup time, and setAll replaces
        // earlier items; with no configured servers, the menu is empty.
        val configs = view.ksqlDbServersController.configs.ksqlDbServers
        menubutton.items.setAll(
            configs.map {
                MenuItem(it.name)
                    .apply { action(OpenRunScriptDialog(view, it)) }
            }
        )
    }
}
