/*
 * Gives glyph icons in a badge that is both emphasized and warning the light theme's white fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object BadgeEmphasizeWarningGlyphIconStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(fontAwesomeIcon: CssSelectionBlock) {
        fontAwesomeIcon.fill = Themes.light.fill.white
    }
}
