package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Nests a glyph icon rule under the enclosing selector, colouring its icons blue.
 */
internal class AlrelinStyles83(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(AlrelinStyles83_1(theme))
        }
    }
}
