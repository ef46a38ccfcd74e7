/*
 * Appends the theme's dark colour to the element's list of background colours.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class DarkBackgroundStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.dark
    }
}
