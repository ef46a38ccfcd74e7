/*
 * Applies the theme's white background to a TornadoFX CSS selection block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class ConduktorStyles52_4_2_1_1(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Appends to any backgrounds already set instead of replacing them.
        block.backgroundColor += theme.background.white
    }
}
