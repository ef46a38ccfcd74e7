/*
 * Link text in the theme's darkest colour that turns to the emphasize colour on hover through
 * LinkHoverStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class LinkStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(fontAwesomeIcon: CssSelectionBlock) {
        fontAwesomeIcon.textFill = theme.text.darkest

        fontAwesomeIcon.and(Stylesheet.hover, op = LinkHoverStyle(theme))
    }
}
