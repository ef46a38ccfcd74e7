package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Styles the nested bar with the warning hover colour; the done modifier currently adds nothing.
 */
fun AlrelinStyles38(theme: Theme): (CssSelectionBlock).() -> Unit = {
    Stylesheet.bar(AlrelinStyles38_1(theme))
    and(AlrelinStyles.done, op = AlrelinStyles38_2)
}
