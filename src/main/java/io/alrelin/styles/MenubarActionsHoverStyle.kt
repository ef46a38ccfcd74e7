/*
 * Builds the hovered menubar action rule: the theme's lighter background appended.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun menubarActionsHoverStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.lighter
}
