package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Background for a tab while hovered; selected tabs override it below.
 */
class AlrelinStyles52_5(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.light
    }
}
