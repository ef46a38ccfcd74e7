/*
 * Sets the block's background to one layer of the theme's white; PlainViewportScrollPaneStyle uses
 * it on viewports.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

class PlainViewportStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor = multi(theme.background.white)
        }
    }
}
