/*
 * Styles a badge's text with the theme's white text fill; SelectedBadgeBlock applies it inside
 * selected cells.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class BadgeTextBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        textFill = theme.text.white
    }
}
