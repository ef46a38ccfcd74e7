package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box

internal class AlrelinStyles31Emphasized(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Text and nested glyph icons use light-theme white regardless of the theme passed in.
        block.textFill = Themes.light.text.white
        block.backgroundColor += theme.background.emphasize
        block.borderColor += box(theme.border.emphasize)
        block.and(Stylesheet.hover, op = AlrelinStyles31Hover(theme))

        with(block) { AlrelinStyles.glyphIcon.invoke(AlrelinStyles31GlyphFill) }
    }
}
