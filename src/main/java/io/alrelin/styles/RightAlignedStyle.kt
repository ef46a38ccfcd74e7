/*
 * Aligns the matched node's content to the right, centred vertically, with the same value as
 * RightAlignedLabelStyle.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object RightAlignedStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.CENTER_RIGHT
    }
}
