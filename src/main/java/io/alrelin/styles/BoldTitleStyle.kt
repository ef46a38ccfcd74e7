/*
 * Turns the selection block it is invoked on into bold 16px text on a transparent background.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object BoldTitleStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        backgroundColor = multi(Color.TRANSPARENT)
        fontWeight = FontWeight.BOLD
        // With two values, box gives 4px on the top and bottom and 12px on the left and right.
        padding = box(4.px, 12.px)
        fontSize = 16.px
    }
}
