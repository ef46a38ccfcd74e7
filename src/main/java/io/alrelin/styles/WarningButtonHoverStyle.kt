/*
 * Builds the hover background for warningButtonStyle from the theme's warningHover colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

fun warningButtonHoverStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    backgroundColor += theme.background.warningHover
}
