/*
 * Among labels and hyperlinks in warning cards, targets cardInfoHeader ones and gives them
 * CardInfoWarningStyle's colours.
 */
package io.alrelin.styles

import tornadofx.*

class CardInfoHeaderWarningGroupStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.and(AlrelinStyles.cardInfoHeader, op = CardInfoWarningStyle(theme))
    }
}
