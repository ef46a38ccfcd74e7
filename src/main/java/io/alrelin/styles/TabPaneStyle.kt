/*
 * Styles tab panes through nested rules for the content area, the header background and each tab,
 * and adds a lightTabs variant.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class TabPaneStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.tabContentArea(TabPaneContentAreaStyle(theme)) }
        with(block) { Stylesheet.tabHeaderBackground(TabPaneHeaderBackgroundStyle) }
        with(block) { Stylesheet.tab(TabPaneTabStyle(theme)) }
        block.and(AlrelinStyles.lightTabs, op = LightTabsStyle(theme))

        //Tab Hover
        with(block) { (Stylesheet.tab and Stylesheet.hover)(TabPaneTabHoverStyle(theme)) }

        //Tab Selected
        with(block) { (Stylesheet.tab and Stylesheet.selected)(TabPaneTabSelectedStyle(theme)) }
    }
}
