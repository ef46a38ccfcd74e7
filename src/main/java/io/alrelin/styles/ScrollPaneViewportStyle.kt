/*
 * Gives a scroll pane's viewport the theme's dark background and zero border width, matching
 * ScrollPaneStyle's own pane.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class ScrollPaneViewportStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor += theme.background.dark
            borderWidth = multi(box(0.px))
        }
    }
}
