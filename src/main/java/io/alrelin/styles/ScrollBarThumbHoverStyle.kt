/*
 * Darkens a hovered thumb to the theme's black at half opacity, up from the resting 0.2.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class ScrollBarThumbHoverStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += AlrelinStyles.withOpacity(theme.background.black, 0.5)
    }
}
