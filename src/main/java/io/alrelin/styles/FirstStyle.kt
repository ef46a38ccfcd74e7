/*
 * The first card drops its left padding and keeps 8px vertical and 33px right padding.
 */
package io.alrelin.styles

import tornadofx.*

object FirstStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(8.px, 33.px, 8.px, 0.px)
    }
}
