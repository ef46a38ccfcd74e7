/*
 * Base tooltip style: square corners, a 14px normal-weight white fill, and LightTextStyle on its
 * text nodes.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.text
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object TooltipBaseStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // unsafe writes raw JavaFX properties: the tooltip shows with no delay and stays up to
            // 30 seconds.
            unsafe("-fx-show-delay", raw("0ms"))
            unsafe("-fx-show-duration", raw("30s"))
            backgroundRadius = multi(box(0.px))
            fill = Themes.light.text.white
            fontWeight = FontWeight.NORMAL
            fontSize = 14.px
            text(LightTextStyle)
        }
    }
}
