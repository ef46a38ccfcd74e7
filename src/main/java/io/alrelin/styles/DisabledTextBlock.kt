/*
 * Colors Text nodes with fill rather than textFill, since a Text is a shape with no textFill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class DisabledTextBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        fill = theme.text.darkest
    }
}
