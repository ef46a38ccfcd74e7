/*
 * Applies the same style as AlrelinStyles88_1_1 to a CSS block: wrapped text, at most 500 pixels
 * wide, in the theme's black text color.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class AlrelinStyles88_1_2(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            maxWidth = 500.px
            textFill = theme.text.black
            wrapText = true
        }
    }
}
