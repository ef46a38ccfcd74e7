/*
 * Aligns the matched node's content against the left edge, centred vertically.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object CenterLeftAlignedStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.CENTER_LEFT
    }
}
