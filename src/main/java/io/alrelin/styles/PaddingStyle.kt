/*
 * Applies fixed padding to any selection that invokes it, with the most space at the top.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object PaddingStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        // top / right / bottom / left padding
        padding = box(14.px, 6.px, 4.px, 8.px)
    }
}
