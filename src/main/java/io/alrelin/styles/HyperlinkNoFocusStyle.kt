/*
 * Hyperlink style with 14px text whose focus and faint focus colours are transparent, so focus
 * leaves no ring.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.px

internal object HyperlinkNoFocusStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(list: CssSelectionBlock) {
        list.fontSize = 14.px

        list.faintFocusColor = Color.TRANSPARENT

        list.focusColor = Color.TRANSPARENT
    }
}
