/*
 * Aligns the matched label's content to the left, centred vertically; LeftAlignedColumnStyle
 * applies it.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object LeftAlignedLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.CENTER_LEFT
    }
}
