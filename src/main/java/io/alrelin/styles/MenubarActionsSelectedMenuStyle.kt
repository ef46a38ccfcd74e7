/*
 * Builds the selected menu rule: the theme's lighter background appended.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun menubarActionsSelectedMenuStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.lighter
}
