/*
 * Styles a progress bar's filled bar with 6px padding on each side, the theme's emphasize colour
 * and square corners.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class ProgressBarBarStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(6.px)
        block.backgroundColor = multi(theme.background.emphasize)
        block.backgroundRadius = multi(box(0.px))
    }
}
