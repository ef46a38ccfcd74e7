/*
 * Fills a glyph icon with the theme's warning colour; WarningGlyphStyle uses it.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class WarningGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.warning
    }
}
