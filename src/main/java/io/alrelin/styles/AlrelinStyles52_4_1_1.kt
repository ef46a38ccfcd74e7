package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

object AlrelinStyles52_4_1_1 : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Labels here are ninety pixels wide.
            prefWidth = 90.px
        }
    }
}
