/*
 * Styles card header labels with a medium-weight 29px font in the theme's info text colour, then
 * refines the link and warning variants through compound selectors.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.*

class CardHeaderStyle(private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            fontWeight = FontWeight.MEDIUM
            fontSize = 29.px
            textFill = theme.text.info

            and(AlrelinStyles.cardHeaderWithLink, op = CardHeaderWithLinkStyle)
            and(AlrelinStyles.warning, op = CardHeaderWarningStyle(theme))
        }
    }
}
