/*
 * Menubar header style: a 1px light border along the bottom edge only, with the other three sides
 * zero.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal class MenubarHeaderStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderWidth += box(0.px, 0.px, 1.px, 0.px)
        block.borderColor += box(theme.border.light)
    }
}
