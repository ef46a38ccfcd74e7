/*
 * Keeps the glyph icons of a selected big button in the darkest fill while it is hovered.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class CreateConnectorBigButtonSelectedHoverGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.darkest
    }
}
