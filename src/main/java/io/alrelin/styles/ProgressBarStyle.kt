package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Styles the nested bar with the emphasize colour; a done progress bar turns its bar green.
 */
fun progressBarStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    Stylesheet.bar(ProgressBarBarStyle(theme))
    and(AlrelinStyles.done, op = ProgressBarDoneStyle)
}
