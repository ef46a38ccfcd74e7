/*
 * Glyph icons in the menubar action list render at 22px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

val menubarActionsListGlyphIconStyle: (CssSelectionBlock).() -> Unit = {
    fontSize = 22.px
}
