package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport

object AlrelinStyles51_3 : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Only the nested viewport is cleared; the outer block keeps its own colours.
            viewport(AlrelinStyles51_3_1)
        }
    }
}
