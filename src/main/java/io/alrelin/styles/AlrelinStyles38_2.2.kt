package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Empty block, so the done selector emits no declarations of its own.
 */
val AlrelinStyles38_2: (CssSelectionBlock).() -> Unit = {
}
