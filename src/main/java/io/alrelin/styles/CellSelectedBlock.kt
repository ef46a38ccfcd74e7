/*
 * Builds a compound selector that matches elements which are both a cell and selected, then styles
 * the badges inside them through SelectedBadgeBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.cell
import tornadofx.Stylesheet.Companion.selected

class CellSelectedBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        (cell and selected)(SelectedBadgeBlock(theme))
    }
}
