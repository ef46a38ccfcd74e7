/*
 * Builds the right-aligned overlay row shown on a disabled menu entry: a question-circle icon
 * label whose tooltip DisabledTooltipConfig fills from the same state.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import javafx.geometry.Pos
import javafx.scene.layout.HBox

import tornadofx.label
import tornadofx.paddingRight

class DisabledHboxConfig(
    private val state: MenubarView.Companion.EntryState
): ((HBox) -> Unit) {

    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_RIGHT
        hbox.paddingRight = 10
        // The label text is empty, so the icon is its only visible content.
        hbox.label("", FontAwesomeIconView(FontAwesomeIcon.QUESTION_CIRCLE),DisabledTooltipConfig(state))
    }
}
