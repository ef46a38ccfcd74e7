/*
 * Squares every corner by setting a zero border radius; the background radius is not changed.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object NoRadiusStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        borderRadius = multi(box(0.px))
    }
}
