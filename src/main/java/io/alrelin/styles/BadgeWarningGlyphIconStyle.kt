/*
 * Paints glyph icons inside a warning badge with the light theme's white fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object BadgeWarningGlyphIconStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(glyphIcon: CssSelectionBlock) {
        glyphIcon.fill = Themes.light.fill.white
    }
}
