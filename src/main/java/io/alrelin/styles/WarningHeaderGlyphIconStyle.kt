/*
 * Fills glyph icons white inside a warning header built by warningHeaderStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun warningHeaderGlyphIconStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    fill = theme.fill.white
}
