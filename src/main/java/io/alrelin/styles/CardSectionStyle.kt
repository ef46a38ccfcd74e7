/*
 * Mixes in the default font, then pads only the top edge by 15px and sets a 22px size with the
 * darkest theme fill.
 */
package io.alrelin.styles

import tornadofx.*

class CardSectionStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            +defaultFont
            padding = box(15.px, 0.px, 0.px, 0.px)
            fontSize = 22.px
            fill = theme.fill.darkest
        }
    }
}
