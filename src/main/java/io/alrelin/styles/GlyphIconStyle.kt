/*
 * Base glyph icon style: renders in the family of AlrelinStyles.fontAwesomeFont at 14px, filled
 * with the theme's default icon colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class GlyphIconStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fontFamily = AlrelinStyles.fontAwesomeFont.family
        block.fontSize = 14.px
        block.fill = theme.fill.defaultIconFill
    }
}
