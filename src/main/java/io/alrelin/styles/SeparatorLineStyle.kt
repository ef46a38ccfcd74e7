/*
 * Colours a separator line's border on all four sides with the theme's lightest border colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

@Suppress("ClassName")
internal class SeparatorLineStyle(
        private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor = multi(box(theme.border.lightest))
    }
}
