/*
 * Makes split pane dividers transparent, padded 3px on the left and right and not at all above or
 * below.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object SplitPaneDividerStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(Color.TRANSPARENT)
        block.padding = box(0.0.px, 3.0.px)
    }
}
