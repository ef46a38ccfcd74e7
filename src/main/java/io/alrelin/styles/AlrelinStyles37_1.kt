/*
 * Gives the block the lightest theme background, the lighter one on hover, and the darkest text
 * fill when disabled.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class AlrelinStyles37_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.lightest
        block.and(Stylesheet.hover) {
            backgroundColor += theme.background.lighter
        }
        block.and(Stylesheet.disabled) {
            textFill = theme.text.darkest
        }
    }
}
