/*
 * Draws a thin vertical line: with box order top, right, bottom, left, only the left edge is 1px.
 * Both assignments replace earlier values.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

@Suppress("ClassName")
internal class ThinVerticalSeparatorLineStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor = multi(box(theme.border.lightest))
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 1.px))
    }
}
