/*
 * Applies PopoverMultiLineLabelStyle to every label nested in the block, so those labels reserve
 * no 60px minimum.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object PopoverMultiLineStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.label(PopoverMultiLineLabelStyle) }
    }
}
