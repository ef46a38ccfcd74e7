/*
 * Pads a tab's content area 10px on every side and styles nested scroll panes with
 * TabPaneContentScrollPaneStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.scrollPane
import tornadofx.box
import tornadofx.px

class TabPaneContentAreaStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            padding = box(10.px)
            scrollPane(TabPaneContentScrollPaneStyle(theme))
        }
    }
}
