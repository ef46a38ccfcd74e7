/*
 * Applies the theme's dark text colour through the shared withLabelTextField block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class LightGraphiteTextFillStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +AlrelinStyles.withLabelTextField(theme.text.dark) }
    }
}
