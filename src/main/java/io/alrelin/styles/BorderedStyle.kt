/*
 * Draws a 1px border on the left side only of the styled node, in the theme's medium border
 * colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class BorderedStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // box takes top, right, bottom and left in that order, so only the left edge gets a width.
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 1.px))
        block.borderColor = multi(box(theme.border.medium))
    }
}
