/*
 * Gives a pressed thumb the theme's black at half opacity, the same as a hovered one.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class ScrollBarThumbPressedStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += AlrelinStyles.withOpacity(theme.background.black, 0.5)
    }
}
