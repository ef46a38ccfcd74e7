/*
 * Makes a bar exactly 13px wide, since equal minimum and maximum widths stop layout from resizing
 * it. Its top-right corner is rounded 9px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object ClusterTitleSideBarStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.minWidth = 13.px
        block.maxWidth = 13.px
        block.borderRadius += box(0.px, 9.px, 0.px, 0.px)

        //to make corners as round as borders
        block.backgroundRadius += box(0.px, 9.px, 0.px, 0.px)
    }
}
