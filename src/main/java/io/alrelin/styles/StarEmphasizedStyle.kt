/*
 * Applies StarEmphasizedGlyphIconStyle to glyph icons nested in the block; StarStyle uses this for
 * emphasized stars.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class StarEmphasizedStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(StarEmphasizedGlyphIconStyle(theme))
        }
    }
}
