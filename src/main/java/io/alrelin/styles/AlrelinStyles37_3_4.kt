package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Applies AlrelinStyles37_3_4_1 to glyph icons nested in the block.
 */
class AlrelinStyles37_3_4(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { AlrelinStyles.glyphIcon(AlrelinStyles37_3_4_1(theme)) }
    }
}
