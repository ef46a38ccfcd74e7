/*
 * Builds the label rule for the action list: nested text and glyph icons, both at 22px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

fun menubarActionsListLabelStyle(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    Stylesheet.text(menubarActionsListTextStyle(defaultFont))
    AlrelinStyles.glyphIcon(menubarActionsListGlyphIconStyle)
}
