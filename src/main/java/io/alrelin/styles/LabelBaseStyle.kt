/*
 * Gives labels their base look: it mixes in the shared font block, aligns the text to the left and
 * sets a 16px font size after the mixin, so that size takes precedence.
 */
package io.alrelin.styles

import javafx.scene.text.TextAlignment
import tornadofx.CssSelectionBlock
import tornadofx.px

class LabelBaseStyle(private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +defaultFont }
        block.textAlignment = TextAlignment.LEFT
        block.fontSize = 16.px
    }
}
