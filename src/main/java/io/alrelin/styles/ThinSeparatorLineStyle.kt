/*
 * Draws a thin horizontal line: with box order top, right, bottom, left, only the top edge is 1px
 * wide, in the lightest border colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class ThinSeparatorLineStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor = multi(box(theme.border.lightest))
        block.borderWidth = multi(box(1.px, 0.px, 0.px, 0.px))
    }
}
