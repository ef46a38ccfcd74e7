/*
 * Tab content area style: 10px top padding only, with nested scroll panes styled by
 * LightTabsScrollPaneStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.px

class LightTabsContentAreaStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(10.px, 0.px, 0.px, 0.px)
        with(block) { Stylesheet.scrollPane(LightTabsScrollPaneStyle(theme)) }
    }
}
