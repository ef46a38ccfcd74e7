/*
 * Returns a style lambda for warning buttons: white text, the warning background and border, a
 * hover background, and white glyph icons. Each call builds fresh nested lambdas.
 */
package io.alrelin.styles

import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

fun warningButtonStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    textFill = theme.text.white
    backgroundColor += theme.background.warning
    borderColor += box(theme.border.warning)
    and(Stylesheet.hover, op = warningButtonHoverStyle(theme))

    AlrelinStyles.glyphIcon(warningButtonGlyphIconStyle(theme))
}
