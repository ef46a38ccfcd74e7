/*
 * Sets the block's fill to the theme's warning fill colour, nothing more.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class   FillRedStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.warning
    }
}
