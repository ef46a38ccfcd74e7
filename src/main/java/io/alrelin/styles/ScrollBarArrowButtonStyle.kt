/*
 * Shrinks scroll bar arrows and their buttons to zero preferred size, so they take no room.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

object ScrollBarArrowButtonStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.prefHeight = 0.px
        block.prefWidth = 0.px
    }
}
