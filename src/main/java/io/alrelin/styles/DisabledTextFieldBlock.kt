/*
 * Sets a disabled text field's text fill to the theme's darkest text color.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class DisabledTextFieldBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        textFill = theme.text.darkest
    }
}
