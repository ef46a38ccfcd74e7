/*
 * Sets the base look of a cell's text and tooltip descendants, and hands the cell's selected state
 * to SelectedCellBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.selected
import tornadofx.Stylesheet.Companion.text
import tornadofx.Stylesheet.Companion.tooltip

class CellStateBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        text(TextDarkFillBlock(theme))
        tooltip(TooltipBlock)
        // and() adds the selected pseudo-class to this same cell rather than nesting a descendant
        // selector.
        and(selected, op = SelectedCellBlock(theme))
    }
}
