package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies ProgressBarDoneBarStyle to the bar nested in the block.
 */
object ProgressBarDoneStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // An object: it holds no theme, so one instance serves everywhere.
        with(block) { Stylesheet.bar(ProgressBarDoneBarStyle) }
    }
}
