/*
 * Fills glyph icons with the light theme's white, whatever theme is active; ToggleSelectedStyle
 * uses it.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object ToggleSelectedGlyphIconStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = Themes.light.fill.white
    }
}
