/*
 * Colours JSON string text with the theme's string colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaJsonStringStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.json.string
    }
}
