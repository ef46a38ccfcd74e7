/*
 * View title text: mixes in the shared default font, then sets 16px, medium weight, underline and
 * the darkest fill.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.px

internal class ViewTitleStyle(private val defaultFont: CssSelectionBlock, private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // The font block comes first, so the assignments after it override its size and weight if
        // it sets them.
        with(block) { +defaultFont }
        block.fontSize = 16.px
        block.fontWeight = FontWeight.MEDIUM
        block.underline = true
        block.fill = theme.fill.darkest
    }
}
