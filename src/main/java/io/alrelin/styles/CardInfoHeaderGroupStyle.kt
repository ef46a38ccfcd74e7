/*
 * Among a card's labels and hyperlinks, targets those also marked cardInfoHeader and styles them
 * with CardInfoHeaderStyle.
 */
package io.alrelin.styles

import tornadofx.*

class CardInfoHeaderGroupStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.and(AlrelinStyles.cardInfoHeader, op = CardInfoHeaderStyle(theme, defaultFont))
    }
}
