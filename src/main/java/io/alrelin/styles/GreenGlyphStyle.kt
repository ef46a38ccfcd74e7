/*
 * Targets glyph icons nested in the block and fills them green via GreenGlyphIconStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class GreenGlyphStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(GreenGlyphIconStyle(theme))
        }
    }
}
