/*
 * Hands fieldset styling down to each nested form field through FormFieldStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class FormFieldsetStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(fieldset: CssSelectionBlock) {
        with(fieldset) { Stylesheet.field.invoke(FormFieldStyle(theme)) }
    }
}

/**
 * Colours glyph icons nested in the block through YellowGlyphIconStyle, the same pattern as
 * GreenGlyphStyle.
 */
internal class YellowGlyphStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(YellowGlyphIconStyle(theme))
        }
    }
}
