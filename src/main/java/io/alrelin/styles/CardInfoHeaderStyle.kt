/*
 * Mixes in the shared default font block, then sets a bold 28px font and the darkest theme fill;
 * these are set after the mixin so they take precedence over it.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.*

class CardInfoHeaderStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            +defaultFont
            fontSize = 28.px
            fill = theme.fill.darkest
            fontWeight = FontWeight.BOLD
        }
    }
}
