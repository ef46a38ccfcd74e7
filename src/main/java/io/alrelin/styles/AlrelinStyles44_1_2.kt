package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

/**
 * Glyph icons match the 22px text size beside them.
 */
val AlrelinStyles44_1_2: (CssSelectionBlock).() -> Unit = {
    fontSize = 22.px
}
