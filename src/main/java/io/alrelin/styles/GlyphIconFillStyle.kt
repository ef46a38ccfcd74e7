/*
 * Fills shapes such as glyph icons with the theme's medium fill colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class GlyphIconFillStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        fill = theme.fill.medium
    }
}
