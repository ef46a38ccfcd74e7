/*
 * Sets the block's text fill to the theme's darkest text color, unconditionally.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class AlrelinStyles37_1_2(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.darkest
    }
}
