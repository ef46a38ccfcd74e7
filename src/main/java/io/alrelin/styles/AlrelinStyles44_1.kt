package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Text nodes and glyph icons inside the label both render at 22px.
 */
fun AlrelinStyles44_1(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    Stylesheet.text(AlrelinStyles44_1_1(defaultFont))
    AlrelinStyles.glyphIcon(AlrelinStyles44_1_2)
}
