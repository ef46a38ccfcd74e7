package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies AlrelinStyles38_2_1 to the bar nested in the block.
 */
object AlrelinStyles38_2 : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.bar(AlrelinStyles38_2_1) }
    }
}
