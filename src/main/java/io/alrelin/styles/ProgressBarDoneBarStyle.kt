/*
 * Colours the bar of a finished progress bar with a fixed colour literal instead of a theme value.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.c
import tornadofx.multi

object ProgressBarDoneBarStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(c("#51f9c4"))
    }
}
