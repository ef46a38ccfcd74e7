/*
 * Builds the action list rule, styling nested labels with the default font.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

fun menubarActionsListStyle(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    Stylesheet.label(menubarActionsListLabelStyle(defaultFont))
}
