/*
 * Passes styling on to the viewport nested inside a tab scroll pane, using the theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class LightTabsScrollPaneStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.viewport(ConduktorStyles52_4_2_1_1(theme)) }
    }
}
