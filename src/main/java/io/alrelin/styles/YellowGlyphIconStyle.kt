/*
 * Fills a glyph icon with the theme's yellow fill colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class YellowGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.yellow
    }
}
