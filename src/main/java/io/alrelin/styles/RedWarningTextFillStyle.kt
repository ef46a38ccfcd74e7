/*
 * Sets the text colour to the theme's warning text colour; TextStyle applies it under
 * redWarningTextFill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class RedWarningTextFillStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.warning
    }
}
