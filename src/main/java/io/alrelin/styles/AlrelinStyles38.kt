package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Styles the nested bar with the emphasize colour; a done progress bar turns its bar green.
 */
fun AlrelinStyles38(theme: Theme): (CssSelectionBlock).() -> Unit = {
    Stylesheet.bar(AlrelinStyles38_1(theme))
    and(AlrelinStyles.done, op = AlrelinStyles38_2)
}
