/*
 * Nests a cell selector under the given block and styles that cell with CellStateBlock, passing
 * the theme through.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.cell

class CellBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        cell(CellStateBlock(theme))
    }
}
