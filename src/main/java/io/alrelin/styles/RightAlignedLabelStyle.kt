/*
 * Aligns the matched label's content to the right, centred vertically; RightAlignedColumnStyle
 * applies it.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object RightAlignedLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.CENTER_RIGHT
    }
}
