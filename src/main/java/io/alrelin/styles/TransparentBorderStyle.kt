/*
 * Makes the background transparent and sets the border width to zero. Unlike BorderlessStyle, it
 * leaves the insets and corner radius unchanged.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object TransparentBorderStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        backgroundColor = multi(Color.TRANSPARENT)
        borderWidth = multi(box(0.px))
    }
}
