/*
 * Colours text carrying the propertyEquals class with the theme's dark text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaPropertyEqualsStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.dark
        }
    }

}
