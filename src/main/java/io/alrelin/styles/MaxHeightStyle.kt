/*
 * Caps the matched node's maximum height at 89 pixels.
 */
package io.alrelin.styles

import tornadofx.*

object MaxHeightStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.maxHeight = 89.px
    }
}
