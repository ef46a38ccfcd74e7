/*
 * Gives the root a white background, a 1px light border and square corners. It then nests the base
 * label rule and, under split menu buttons, the small-font child label rule.
 */
package io.alrelin.styles

import tornadofx.*

class RootStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
        block.borderWidth = multi(box(1.px))
        block.borderColor += box(theme.border.light)
        block.borderRadius = multi(box(0.px))
        block.backgroundRadius = multi(box(0.px))
        with(block) {
            Stylesheet.label(LabelStyle(theme, defaultFont))
            AlrelinStyles.splitMenuButton(LabelChildStyle)
        }
    }
}
