/*
 * Sets root-level defaults: the accent colour, no faint focus colour, tooltip timing, the dark
 * background and the regular Roboto font family.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.css

class RootNodeStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Looked-up colours such as -fx-accent go through unsafe with a raw value, here the link
        // colour as a CSS string.
        block.unsafe("-fx-accent", block.raw("${theme.text.link.css}"))
        block.unsafe("-fx-faint-focus-color", block.raw("transparent"))
        block.unsafe("-fx-show-delay", block.raw("0ms"))
        // Tooltip timing: tooltips appear with no delay and stay up for 30 seconds.
        block.unsafe("-fx-show-duration", block.raw("30s"))
        block.backgroundColor += theme.background.dark
        block.unsafe("-fx-background-color", block.raw(theme.background.dark.css))
        block.fontFamily = AlrelinStyles.robotoRegularFont.family
    }
}
