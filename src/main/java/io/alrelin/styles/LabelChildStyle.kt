/*
 * Shrinks direct child labels of the matched block to SmallFontStyle's 12px.
 */
package io.alrelin.styles

import tornadofx.*

object LabelChildStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.child(Stylesheet.label, op = SmallFontStyle)
    }
}
