/*
 * Registers a hover rule inside the linked-header block and leaves its colour to
 * CardHeaderWithLinkHoverStyle.
 */
package io.alrelin.styles

import tornadofx.*

object CardHeaderWithLinkStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            Stylesheet.hover(CardHeaderWithLinkHoverStyle)
        }
    }
}
