/*
 * Aligns the matched label's content to the top centre and adds 10px of label padding above it,
 * with none on the other sides.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object TopCenterLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.TOP_CENTER
        block.labelPadding = box(10.px, 0.px, 0.px, 0.px)
    }
}
