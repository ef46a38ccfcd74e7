/*
 * Sets an indicator's progress colour to the theme's white fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class WhiteProgressStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.progressColor = theme.fill.white
    }
}
