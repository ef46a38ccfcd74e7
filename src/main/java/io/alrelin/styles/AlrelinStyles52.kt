package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class AlrelinStyles52(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.tabContentArea(AlrelinStyles52_1(theme)) }
        with(block) { Stylesheet.tabHeaderBackground(AlrelinStyles52_2) }
        with(block) { Stylesheet.tab(AlrelinStyles52_3(theme)) }
        // Light tab rules are added on top of the base tab rules set just above.
        block.and(AlrelinStyles.lightTabs, op = AlrelinStyles52_4(theme))

        //Tab Hover
        with(block) { (Stylesheet.tab and Stylesheet.hover)(AlrelinStyles52_5(theme)) }

        //Tab Selected
        with(block) { (Stylesheet.tab and Stylesheet.selected)(AlrelinStyles52_6(theme)) }
    }
}
