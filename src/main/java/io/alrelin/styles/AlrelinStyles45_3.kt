package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Selected-menu background, identical to the hover and active states.
 */
fun AlrelinStyles45_3(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.lighter
}
