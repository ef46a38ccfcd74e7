/*
 * Pads titled pane titles 4px above and below, and nothing left or right.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object ScrollPaneTitledPaneTitlePaddingStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(4.px, 0.px)
    }
}
