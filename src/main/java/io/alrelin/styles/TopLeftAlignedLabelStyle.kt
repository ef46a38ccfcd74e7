/*
 * Aligns the matched label's content to the top-left corner; TopLeftAlignedColumnStyle applies it.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object TopLeftAlignedLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.TOP_LEFT
    }
}
