/*
 * Gives pane titles a 1px border on every side; the border colour is not set here.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px
import tornadofx.box
import tornadofx.multi

class TitleBorderStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        borderWidth = multi(box(1.px))
    }
}
