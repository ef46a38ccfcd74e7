/*
 * Colours JSON number text with the theme's number colour, set on the block it receives.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaJsonNumberStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.json.number
        }

    }

}
