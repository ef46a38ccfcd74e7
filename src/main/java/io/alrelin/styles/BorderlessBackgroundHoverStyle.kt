/*
 * Wraps BorderlessBackgroundHoverBlockStyle in the hover pseudo-class, so its background and icon
 * fill apply only while the pointer is over the element.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class BorderlessBackgroundHoverStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        // and() joins :hover onto the parent selector itself rather than selecting its
        // descendants.
        and(Stylesheet.hover) {
            add(BorderlessBackgroundHoverBlockStyle(theme))
        }
    }
}
