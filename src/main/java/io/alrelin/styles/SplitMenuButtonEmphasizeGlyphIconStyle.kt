/*
 * Fills glyph icons with the theme's emphasize fill; it is used for menu items of emphasized split
 * menu buttons.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class SplitMenuButtonEmphasizeGlyphIconStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.emphasize
    }
}
