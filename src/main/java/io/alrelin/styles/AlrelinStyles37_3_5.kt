package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies AlrelinStyles37_3_5_1 to arrows nested in the block.
 */
class AlrelinStyles37_3_5(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.arrow(AlrelinStyles37_3_5_1(theme)) }
    }
}
