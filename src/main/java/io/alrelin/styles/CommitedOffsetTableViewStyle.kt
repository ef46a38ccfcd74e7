/*
 * Draws only a 1px bottom border in the theme's medium colour, because widths run top, right,
 * bottom, left.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class CommitedOffsetTableViewStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.borderWidth = multi(box(0.px,0.px,1.px,0.px))
        block.borderColor = multi(box(theme.border.medium))
    }

}
