/*
 * Gives popover labels a 60px minimum height, a white background layer and the theme's darkest
 * text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

class PopoverContentLabelStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.minHeight = 60.px
        block.backgroundColor += theme.background.white
        block.textFill = theme.text.darkest
    }
}
