/*
 * Fills plain Text nodes with the theme's darkest text color through fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TextDarkFillBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        fill = theme.text.darkest
    }
}
