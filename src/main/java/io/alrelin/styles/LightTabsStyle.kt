/*
 * Entry point for light tabs: nests a fixed tab rule and a theme-dependent content area rule under
 * the block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class LightTabsStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.tab(LightTabsTabStyle) }
        with(block) { Stylesheet.tabContentArea(LightTabsContentAreaStyle(theme)) }
    }
}
