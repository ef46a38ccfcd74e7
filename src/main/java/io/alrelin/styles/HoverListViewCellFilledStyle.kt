/*
 * Only hovered cells change: they gain the theme's lighter background, appended after any
 * backgrounds already on the block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.hover

class HoverListViewCellFilledStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            and(hover) {
                backgroundColor += theme.background.lighter
            }
        }
    }
}
