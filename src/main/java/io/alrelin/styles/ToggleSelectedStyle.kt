/*
 * Selected toggle look: white text, the emphasize background and border, ToggleSelectedHoverStyle
 * while hovered, and white glyph icons inside.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box

internal class ToggleSelectedStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Text uses the light theme's white rather than the passed theme's, just as the glyph
        // icons do.
        block.textFill = Themes.light.text.white
        block.backgroundColor += theme.background.emphasize
        block.borderColor += box(theme.border.emphasize)
        block.and(Stylesheet.hover, op = ToggleSelectedHoverStyle(theme))

        with(block) { AlrelinStyles.glyphIcon.invoke(ToggleSelectedGlyphIconStyle) }
    }
}
