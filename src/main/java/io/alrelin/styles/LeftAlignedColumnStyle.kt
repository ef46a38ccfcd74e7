/*
 * Applies LeftAlignedLabelStyle to labels nested inside the matched column, which aligns them
 * centre-left.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object LeftAlignedColumnStyle : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.label.invoke(LeftAlignedLabelStyle) }
    }
}
