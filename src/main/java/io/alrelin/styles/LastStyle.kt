/*
 * The last card removes every border width, so no trailing divider is drawn.
 */
package io.alrelin.styles

import tornadofx.*

object LastStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderWidth = multi(box(0.px))
    }
}
