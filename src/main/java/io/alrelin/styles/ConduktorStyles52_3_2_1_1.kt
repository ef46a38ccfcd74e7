/*
 * Acts as a function value that sets a TornadoFX selection block's fill to the theme's warning
 * fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class ConduktorStyles52_3_2_1_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            fill = theme.fill.warning
        }
    }
}
