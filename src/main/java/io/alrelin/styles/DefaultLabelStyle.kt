/*
 * Label style that mixes in the shared default font block, sets the theme's darkest text colour,
 * and switches to the light text colour while disabled.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.disabled

class DefaultLabelStyle(private val defaultFont: CssSelectionBlock, private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            +defaultFont
            textFill = theme.text.darkest

            and(disabled) {
                textFill = theme.text.light
            }
        }
    }
}
