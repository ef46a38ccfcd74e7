/*
 * Colours text marked as a JSON key with the theme's key colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaJsonKeyStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.json.key
    }
}
