package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Nests a glyph icon rule under the enclosing selector, colouring its icons yellow.
 */
internal class AlrelinStyles81(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(AlrelinStyles81_1(theme))
        }
    }
}
