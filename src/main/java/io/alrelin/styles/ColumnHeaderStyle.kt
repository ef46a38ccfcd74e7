/*
 * Nests rules under the styled block: column headers get a 1px left border, and labels inside
 * three alignment column classes get their alignment.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class ColumnHeaderStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.columnHeader.invoke(ColumnHeaderBorderStyle) }
        // and() joins hover onto this block's own selector, so hovering anywhere in the block
        // recolours every header nested in it.
        block.and(Stylesheet.hover, op = ColumnHeaderHover(theme))

        with(block) {
            AlrelinStyles.rightAlignedColumn.invoke(
                RightAlignedColumnStyle
            )
        }

        with(block) {
            AlrelinStyles.leftAlignedColumn.invoke(
                LeftAlignedColumnStyle
            )
        }

        with(block) {
            AlrelinStyles.topleftAlignedColumn.invoke(
                TopLeftAlignedColumnStyle
            )
        }
    }
}
