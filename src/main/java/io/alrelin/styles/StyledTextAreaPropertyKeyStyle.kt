/*
 * Colours text carrying the propertyKey class with the theme's success text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaPropertyKeyStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.success
        }

    }

}
