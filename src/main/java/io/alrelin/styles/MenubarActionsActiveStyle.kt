/*
 * Builds the active menubar action rule: the theme's lighter background appended.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun menubarActionsActiveStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.lighter
}
