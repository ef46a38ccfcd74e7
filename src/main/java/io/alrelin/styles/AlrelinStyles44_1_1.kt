package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

/**
 * Mixes in the given font block first, so the 22px size overrides its size.
 */
fun AlrelinStyles44_1_1(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    +defaultFont
    fontSize = 22.px
}
