/*
 * Adds the theme's emphasize-hover colour as one more background layer on the styled node.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class EmphasizeHoverBackground(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock) = with(selectionBlock) {
        backgroundColor += theme.background.emphasizeHover
    }
}
