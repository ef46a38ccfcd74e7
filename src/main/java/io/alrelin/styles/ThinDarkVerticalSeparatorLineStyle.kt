package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

@Suppress("ClassName")
internal class ThinDarkVerticalSeparatorLineStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * Same left-only border as ThinVerticalSeparatorLineStyle, but in the darker medium colour.
     */
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor = multi(box(theme.border.medium))
        // Box order is top, right, bottom, left, so only the left edge is 1px wide.
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 1.px))
    }
}
