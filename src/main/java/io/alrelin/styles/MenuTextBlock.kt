/*
 * Sets the fill of a menu button's Text nodes to the theme's darkest color.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class MenuTextBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        fill = theme.text.darkest
    }
}
