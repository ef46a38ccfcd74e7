/*
 * Sets the text fill to the theme's warning colour; nothing else about the block is changed.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Defines the warning text style
 */
@Suppress("ClassName")
internal class ErrorMessageStyle(private val theme: Theme) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        p1.textFill = theme.text.warning
    }
}
