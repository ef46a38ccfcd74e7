package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies only to labels nested under the styled selector.
 */
fun AlrelinStyles44(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    Stylesheet.label(AlrelinStyles44_1(defaultFont))
}
