/*
 * Applies TopLeftAlignedLabelStyle to labels nested inside the matched column, which places their
 * content in the top-left corner.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object TopLeftAlignedColumnStyle : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.label.invoke(TopLeftAlignedLabelStyle) }
    }
}
