/*
 * Gives a 1px border on every side; BorderlessHoverStyle applies it only in the hover state.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object BorderlessHoverBorderStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        borderWidth = multi(box(1.px))
    }
}
