package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Active background, the same lighter colour used for hover.
 */
fun AlrelinStyles45_2(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.lighter
}
