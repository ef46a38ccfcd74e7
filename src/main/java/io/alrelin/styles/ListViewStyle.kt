/*
 * Removes list view background insets, so the background is drawn flush to the edges.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object ListViewStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundInsets = multi(box(0.px))
        }
    }
}
