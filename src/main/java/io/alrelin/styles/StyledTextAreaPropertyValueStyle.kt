/*
 * Colours text carrying the propertyValue class with the theme's emphasize text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaPropertyValueStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.emphasize
        }

    }

}
