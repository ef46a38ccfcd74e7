/*
 * Replaces the block's background layers with one layer in the theme's white.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

class PlaceholderStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(theme.background.white)
    }
}
