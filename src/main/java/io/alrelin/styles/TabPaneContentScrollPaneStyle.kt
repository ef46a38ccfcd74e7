/*
 * Hands viewports nested in a tab's scroll pane to TabPaneContentViewportStyle, built with the
 * same theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport

class TabPaneContentScrollPaneStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            viewport(TabPaneContentViewportStyle(theme))
        }
    }
}
