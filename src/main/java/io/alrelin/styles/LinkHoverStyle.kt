/*
 * Hover-state text colour for links: the theme's emphasize colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class LinkHoverStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(it: CssSelectionBlock) {
        it.textFill = theme.text.emphasize
    }
}
