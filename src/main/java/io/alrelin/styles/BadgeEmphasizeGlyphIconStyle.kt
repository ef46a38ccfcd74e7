/*
 * Paints glyph icons inside an emphasized badge with the light theme's white fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object BadgeEmphasizeGlyphIconStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(glyphIcon: CssSelectionBlock) {
        glyphIcon.fill = Themes.light.fill.white
    }
}
