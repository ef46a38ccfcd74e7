/*
 * Gives warning card headers the theme's warning text colour in place of the info colour.
 */
package io.alrelin.styles

import tornadofx.*

class CardHeaderWarningStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.warning
    }
}
