/*
 * Styles scroll panes with no border and a dark background on both the pane and its viewport. Two
 * marker classes select variants: plainViewport and transparentViewport.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.plainViewport
import io.alrelin.styles.AlrelinStyles.Companion.transparentViewport
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class ScrollPaneStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            borderWidth = multi(box(0.px))
            backgroundColor += theme.background.dark
            viewport(ScrollPaneViewportStyle(theme))
            // Compound selectors outrank the plain viewport rule above, so a pane with
            // plainViewport gets a white viewport instead of a dark one.
            and(plainViewport, op = PlainViewportScrollPaneStyle(theme))
            and(transparentViewport, op = TransparentViewportScrollPaneStyle)
        }
    }
}
