/*
 * Fixed hyperlink label style with 14px text, zero padding, and transparent focus and faint focus
 * colours, so focus draws no visible ring.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object DisabledHyperlinkLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            fontSize = 14.px
            padding = box(0.px)
            faintFocusColor = Color.TRANSPARENT
            focusColor = Color.TRANSPARENT
        }
    }
}
