/*
 * Adds the theme's white background; TabPaneTabSelectedStyle attaches this to a selected tab while
 * it is hovered.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TabPaneTabSelectedHoverStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
    }
}
