package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Only applies where the container also carries the lightTabs class.
 */
class AlrelinStyles52_4(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.tab(AlrelinStyles52_4_1) }
        // Scroll panes inside the content area get a white viewport via nested blocks.
        with(block) { Stylesheet.tabContentArea(AlrelinStyles52_4_2(theme)) }
    }
}
