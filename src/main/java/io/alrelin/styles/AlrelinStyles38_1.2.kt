package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Appends to the background list, so earlier backgrounds stay beneath this one.
 */
fun AlrelinStyles38_1(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.warningHover
}
