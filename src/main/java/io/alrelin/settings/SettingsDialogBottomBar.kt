/*
 * Fills a BorderPane with a centered horizontal box, spacing 5, that holds the settings dialog's
 * button bar.
 */
package io.alrelin.settings

import javafx.geometry.Pos
import javafx.scene.layout.BorderPane

import tornadofx.hbox

class SettingsDialogBottomBar(private val dialog: SettingsDialog): (BorderPane) -> Unit {
    override fun invoke(bottom: BorderPane) {
        bottom.apply {
            hbox(5, Pos.CENTER, SettingsDialogButtonBar(dialog))
        }
    }
}
