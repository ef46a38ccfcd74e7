/*
 * Lays out a card with 8px vertical and 33px horizontal padding, centred text, and a half-pixel
 * right border as a divider in the dark border colour. First and last cards, nested label and
 * hyperlink headers, and warning colouring are each delegated to separate style objects.
 */
package io.alrelin.styles

import javafx.scene.text.TextAlignment
import tornadofx.*

class CardStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            padding = box(8.px, 33.px)
            textAlignment = TextAlignment.CENTER
            borderWidth = multi(box(0.px, 0.5.px, 0.px, 0.px))
            borderColor = multi(box(theme.border.dark))

            and(AlrelinStyles.first, op = FirstStyle)
            and(AlrelinStyles.last, op = LastStyle)

            s(Stylesheet.label, Stylesheet.hyperlink, op = CardInfoHeaderGroupStyle(theme, defaultFont))

            and(AlrelinStyles.warning, op = LabelWarningHyperlinkStyle(theme))
        }
    }
}
