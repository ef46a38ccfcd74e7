/*
 * Fills glyph icons with the theme's emphasize fill; StarEmphasizedStyle applies it to a star's
 * icons.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class StarEmphasizedGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.fill = theme.fill.emphasize
    }
}
