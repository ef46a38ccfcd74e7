/*
 * Fills glyph icons with the theme's medium fill colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class LightGlyphIconFillStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.medium
    }
}
