/*
 * Appends the theme's lighter background colour to the block's background layers.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class ToggleHoverStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.lighter
    }
}
