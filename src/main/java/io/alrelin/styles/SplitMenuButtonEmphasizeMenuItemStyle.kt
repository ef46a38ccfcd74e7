package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Applies SplitMenuButtonEmphasizeGlyphIconStyle to glyph icons nested in the block.
 */
class SplitMenuButtonEmphasizeMenuItemStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Descendant match, so glyph icons anywhere inside a menu item are filled.
        with(block) { AlrelinStyles.glyphIcon(SplitMenuButtonEmphasizeGlyphIconStyle(theme)) }
    }
}
