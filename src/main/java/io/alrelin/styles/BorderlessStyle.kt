/*
 * Removes the selection's background, border width, insets and corner radius. It then opts in two
 * hover variants through extra classes: borderlessWithHover shows a 1px border on hover, and
 * borderlessWithBackgroundHover shows an emphasized background with tinted icons.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class BorderlessStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        backgroundColor = multi(Color.TRANSPARENT)
        // Each of the four sides is set to zero explicitly, which has the same effect as a single
        // box(0.px).
        borderWidth = multi(box(0.px,0.px,0.px,0.px))
        backgroundInsets = multi(box(0.px,0.px,0.px,0.px))
        borderRadius = multi(box(0.px))

        // and() requires the element to carry both the parent selector and this class, so plain
        // borderless elements do not change on hover.
        and(AlrelinStyles.Companion.borderlessWithHover) {
            add(BorderlessHoverStyle)
        }

        and(AlrelinStyles.Companion.borderlessWithBackgroundHover) {
            add(BorderlessBackgroundHoverStyle(theme))
        }
    }
}
