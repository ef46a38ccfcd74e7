/*
 * Styles scroll bars as 12px white tracks with 2px padding, a themed thumb and no visible arrows.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.px

class ScrollBarStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
        block.prefWidth = 12.px
        block.prefHeight = 12.px
        block.padding = box(2.px)
        with(block) { Stylesheet.thumb(ScrollBarThumbStyle(theme)) }
        // s lists the four arrow parts as alternatives, so one nested rule covers each of them.
        block.s(
            Stylesheet.decrementArrow, Stylesheet.incrementArrow,
            Stylesheet.decrementButton, Stylesheet.incrementButton,
            op = ScrollBarArrowButtonStyle
        )
    }
}
