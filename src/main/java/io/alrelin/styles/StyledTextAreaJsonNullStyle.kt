/*
 * Colours JSON null and boolean text with the theme's shared booleanAndNull colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaJsonNullStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.json.booleanAndNull
        }

    }

}
