/*
 * Drops the label minimum height to zero, undoing the 60px that PopoverContentLabelStyle sets.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

object PopoverMultiLineLabelStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.minHeight = 0.px
    }
}
