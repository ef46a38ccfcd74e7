package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies SplitMenuButtonEmphasizeMenuArrowStyle to arrows nested in the block.
 */
class SplitMenuButtonEmphasizeMenuStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // The extra menu class outranks the plain arrow rule, keeping these arrows black.
        with(block) { Stylesheet.arrow(SplitMenuButtonEmphasizeMenuArrowStyle(theme)) }
    }
}
