/*
 * Lays out a config tab's label with its graphic to the right of the text and 10px of left
 * padding, and styles its nested glyph icons from the theme.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.glyphIcon
import javafx.scene.control.ContentDisplay
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

class TabPaneConfigTabLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            contentDisplay = ContentDisplay.RIGHT
            padding = box(0.px, 0.px, 0.px, 10.px)
            glyphIcon(ConduktorStyles52_3_2_1_1(theme))
        }
    }
}
