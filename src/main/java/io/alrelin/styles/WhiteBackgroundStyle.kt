/*
 * Appends the theme's white background colour to the block's existing background layers.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class WhiteBackgroundStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
    }
}
