/*
 * Resets the matched node to zero border width and centre-left alignment, and styles its nested
 * labels through LabelBaseStyle with the shared font block.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class DefaultFontStyle(private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override operator fun invoke(block: CssSelectionBlock) {
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 0.px))
        // += adds a transparent colour to the existing border colour list instead of replacing the
        // list.
        block.borderColor += box(Color.TRANSPARENT)
        block.alignment = Pos.CENTER_LEFT
        with(block) {
            Stylesheet.label.invoke(
                LabelBaseStyle(defaultFont)
            )
        }
    }
}
