package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

/**
 * multi replaces the whole background list with the black background.
 */
class AlrelinStyles37_3_5_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(theme.background.black)
    }
}
