/*
 * Adds the 1px border from BorderlessHoverBorderStyle to the parent selector, but only while it is
 * hovered.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object BorderlessHoverStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        and(Stylesheet.hover) {
            add(BorderlessHoverBorderStyle)
        }
    }
}
