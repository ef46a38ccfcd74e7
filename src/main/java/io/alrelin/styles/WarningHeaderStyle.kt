/*
 * Warning header look: bold white text on the warning background and border, white glyph icons and
 * 10px padding. It matches warningButtonStyle but has no hover rule.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px

fun warningHeaderStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    textFill = theme.text.white
    backgroundColor += theme.background.warning
    borderColor += box(theme.border.warning)
    fontWeight = FontWeight.BOLD

    AlrelinStyles.glyphIcon(warningHeaderGlyphIconStyle(theme))
    padding = box(10.px)
}
