/*
 * Gives a hovered tab a background layer in the theme's light colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TabPaneTabHoverStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.light
    }
}
