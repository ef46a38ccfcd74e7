/*
 * Colours warning-class labels with the theme's warning text colour.
 */
package io.alrelin.styles

import tornadofx.*

class WarningLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.warning
    }
}
