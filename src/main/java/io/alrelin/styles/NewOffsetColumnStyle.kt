/*
 * Offset column style: a 1px left border in the theme's lightest border colour, with the other
 * sides zero.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

class NewOffsetColumnStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderWidth += box(0.px,0.px,0.px,1.px)
        block.borderColor += box(theme.border.lightest)
    }
}
