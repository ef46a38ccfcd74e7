/*
 * Gives column headers a 1px border on the left side only; unlike BorderedStyle, it leaves the
 * border colour unset.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal object ColumnHeaderBorderStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 1.px))
    }
}
