/*
 * Sets the block's fill to the theme's emphasize fill colour, nothing more.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class   FillEmphasisStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.emphasize
    }
}
