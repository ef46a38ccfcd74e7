/*
 * Sets the text colour to the theme's light text colour; TextStyle applies it under
 * mediumGreyTextFill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class MediumGreyTextFillStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.light
    }
}
