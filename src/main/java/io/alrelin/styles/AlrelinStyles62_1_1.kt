package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Sets only the text color to the theme's darkest.
 */
class AlrelinStyles62_1_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            textFill = theme.text.darkest
        }
    }
}
