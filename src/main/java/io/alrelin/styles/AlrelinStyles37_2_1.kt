/*
 * Adds the theme's lighter background to the block, with no pseudo-class variants.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class AlrelinStyles37_2_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.lighter
    }
}
