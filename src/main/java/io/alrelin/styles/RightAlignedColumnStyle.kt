/*
 * Applies RightAlignedLabelStyle to labels nested inside the matched column, which aligns them
 * centre-right.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object RightAlignedColumnStyle : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.label.invoke(RightAlignedLabelStyle) }
    }
}
