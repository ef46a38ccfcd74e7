/*
 * Menubar panel style: a white background inside a 1px light theme border on all sides, rounded at
 * 9px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px
import tornadofx.multi

internal class MenubarStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
        // The width is replaced while the colour below is appended.
        block.borderWidth = multi(box(1.px))
        block.borderColor += box(theme.border.light)
        block.borderRadius = multi(box(9.px))

        //to make corners as round as borders
        block.backgroundRadius = multi(box(9.px))
    }
}
