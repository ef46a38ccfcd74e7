/*
 * Styles a TornadoFX CSS block as wrapped text up to 500 pixels wide, colored with the theme's
 * black text color.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class AlrelinStyles88_1_1(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            maxWidth = 500.px
            textFill = theme.text.black
            wrapText = true
        }
    }
}
