/*
 * Gives warning info headers both the theme's warning fill and its warning text colour.
 */
package io.alrelin.styles

import tornadofx.*

class CardInfoWarningStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.warning
        block.textFill = theme.text.warning
    }
}
