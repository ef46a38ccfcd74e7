/*
 * Applies only while the check box is selected, and restyles just its box through
 * CheckBoxSelectedBoxStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class CheckBoxSelectedStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.box(CheckBoxSelectedBoxStyle(theme))
        }
    }

}
