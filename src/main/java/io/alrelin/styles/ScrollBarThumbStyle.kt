/*
 * Styles the scroll bar thumb as a faint pill in the theme's black at 0.2 opacity, darkened on
 * hover and when pressed.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class ScrollBarThumbStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += AlrelinStyles.withOpacity(theme.background.black, 0.2)
        // A 1000px radius is far larger than the 12px thumb, so the corners shrink to fit and both
        // ends round fully.
        block.backgroundRadius = multi(box(1000.px))
        // Insets run top, right, bottom, left, so the painted thumb stops 2px short of its right
        // edge.
        block.backgroundInsets = multi(box(0.px, 2.px, 0.px, 0.px))
        block.prefWidth = 12.px
        block.prefHeight = 12.px

        block.and(Stylesheet.hover, op = ScrollBarThumbHoverStyle(theme))
        block.and(Stylesheet.pressed, op = ScrollBarThumbPressedStyle(theme))
    }
}
