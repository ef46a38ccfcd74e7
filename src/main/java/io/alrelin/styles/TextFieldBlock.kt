/*
 * Sets a text field's text fill to the theme's white color; SelectedCellBlock uses it inside
 * selected cells.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TextFieldBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        textFill = theme.text.white
    }
}
