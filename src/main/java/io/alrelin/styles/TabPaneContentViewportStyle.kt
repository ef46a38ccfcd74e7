/*
 * Adds the theme's dark colour as a background layer on viewports inside tab content.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TabPaneContentViewportStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor += theme.background.dark
        }
    }
}
