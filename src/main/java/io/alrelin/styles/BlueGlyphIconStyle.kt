/*
 * Fills a glyph icon with the given theme's blue colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class BlueGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.blue
    }
}
