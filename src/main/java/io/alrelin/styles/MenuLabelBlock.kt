/*
 * Sets the text fill of a menu button's label to the theme's darkest color.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class MenuLabelBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        textFill = theme.text.darkest
    }
}
