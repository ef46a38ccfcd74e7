/*
 * Makes the tab header background transparent and sets its border width to zero.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object TabPaneHeaderBackgroundStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor += Color.TRANSPARENT
            borderWidth += box(0.px)
        }
    }
}
