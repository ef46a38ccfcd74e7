/*
 * Sets the block's fill to the theme's medium fill colour, nothing more.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class   FillMediumGreyStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.medium
    }
}
