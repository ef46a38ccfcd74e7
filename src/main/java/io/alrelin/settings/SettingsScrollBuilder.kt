/*
 * Sets up a vertically growing, plain-styled scroll pane for one settings group and nests its form
 * inside, which leads on through SettingsFormBuilder to SettingsFieldsetBuilder.
 */
package io.alrelin.settings

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ScrollPane
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.form
import tornadofx.vgrow

class SettingsScrollBuilder(val settings: SettingsGroup, val dialog: SettingsDialog) : (ScrollPane) -> Unit {
    override fun invoke(pane: ScrollPane) {
        pane.vgrow = Priority.ALWAYS
        pane.addClass(AlrelinStyles.plainViewport)
        pane.form(SettingsFormBuilder(settings, dialog))
    }
}
