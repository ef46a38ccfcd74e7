package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Hover background for the warning block, stacked on the base warning colour.
 */
fun AlrelinStyles39_1(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.warningHover
}
