/*
 * Gives the selection the theme's emphasized fill as its background and gives nested glyph icons
 * the medium fill through GlyphIconFillStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

class BorderlessBackgroundHoverBlockStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        backgroundColor = multi(theme.fill.emphasize)

        // This block is nested under the parent, so only glyph icons inside the styled element are
        // tinted.
        AlrelinStyles.Companion.glyphIcon {
            add(GlyphIconFillStyle(theme))
        }
    }
}
