/*
 * Replaces the background of arrows inside menus with one layer of the theme's black.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

class SplitMenuButtonEmphasizeMenuArrowStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(theme.background.black)
    }
}
