/*
 * Mixes in the block that AlrelinStyles.withLabelTextField returns for the theme's lightest text
 * colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class WhiteSmokeLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +AlrelinStyles.withLabelTextField(theme.text.lightest) }
    }
}
