/*
 * Adds a white background layer to arrows, taken from the fixed light theme rather than from a
 * passed-in theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object SplitMenuButtonEmphasizeArrowStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += Themes.light.background.white
    }
}
