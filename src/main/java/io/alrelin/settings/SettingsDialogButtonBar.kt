/*
 * Builds the settings dialog's bottom row: a feedback icon, a spacer, then Close and Save buttons
 * whose setups each receive the dialog.
 */
package io.alrelin.settings

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.quickFeedbackIcon
import io.alrelin.analytics.tracking.Cluster

import javafx.scene.layout.HBox

import tornadofx.button
import tornadofx.paddingAll
import tornadofx.spacer

class SettingsDialogButtonBar(private val dialog: SettingsDialog): (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.apply {
            paddingAll = 10
            quickFeedbackIcon(Cluster.Settings, dialog)
            // The spacer takes the free width, so both buttons sit at the right edge.
            spacer()
            button(text = "Close", graphic = null, op = CloseButtonSetup(dialog))
            button(text = "Save", graphic = FontAwesomeIconView(FontAwesomeIcon.SAVE), op = SaveButtonSetup(dialog))
        }
    }
}
