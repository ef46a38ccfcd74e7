/*
 * Builds a block that fills glyph icons white; warningButtonStyle nests it under glyphIcon.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun warningButtonGlyphIconStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    fill = theme.fill.white
}
