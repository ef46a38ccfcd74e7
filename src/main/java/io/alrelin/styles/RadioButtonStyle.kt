/*
 * Pads radio buttons 3px on the top, bottom and left, and 8px on the right.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object RadioButtonStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(3.px, 8.px, 3.px, 3.px)
    }
}
