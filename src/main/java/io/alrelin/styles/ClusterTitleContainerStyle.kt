/*
 * Styles the cluster title container with 20px vertical and 15px horizontal padding, a light 1px
 * bottom border and a 9px rounded corner.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px
import tornadofx.multi

internal class ClusterTitleContainerStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.padding = box(20.px, 15.px)
        block.borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
        block.borderColor += box(theme.border.light)
        // Radius values run top-left, top-right, bottom-right, bottom-left, so only the
        // bottom-left corner is rounded.
        block.borderRadius += box(0.px, 0.px, 0.px, 9.px)

        //to make corners as round as borders
        block.backgroundRadius += box(0.px, 0.px, 0.px, 9.px)
    }
}
