/*
 * Sets a 12px font size; LabelChildStyle uses it for labels inside split menu buttons.
 */
package io.alrelin.styles

import tornadofx.*

object SmallFontStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fontSize = 12.px
    }
}
