/*
 * Sets the text colour to the theme's darkest text colour; TextStyle applies it under
 * graphiteTextFill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class GraphiteTextFillStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.darkest
    }
}
