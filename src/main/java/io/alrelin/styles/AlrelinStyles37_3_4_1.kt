package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Sets the theme's emphasize fill on the block.
 */
class AlrelinStyles37_3_4_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.emphasize
    }
}
