/*
 * Keeps the glyph icons of a selected big button in the theme's darkest fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class CreateConnectorBigButtonSelectedGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.darkest
    }
}
