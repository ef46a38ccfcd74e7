/*
 * Used under a hover selector, it restyles the column headers nested inside the hovered block with
 * the colours from HoverColumnHeaderBorder.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class ColumnHeaderHover(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            Stylesheet.columnHeader.invoke(
                HoverColumnHeaderBorder(theme)
            )
        }
    }
}
