/*
 * Colours glyph icons nested under the styled node with the theme's emphasize fill, using the
 * AlrelinStyles glyph icon selector.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.glyphIcon
import tornadofx.CssSelectionBlock

internal class GlyphIconFill(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        glyphIcon {
            fill = theme.fill.emphasize
        }
    }
}
