package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class AlrelinStyles77(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(fontAwesomeIcon: CssSelectionBlock) {
        fontAwesomeIcon.textFill = theme.text.darkest

        // Uses and(), so the rule matches the same element while hovered, not a descendant.
        fontAwesomeIcon.and(Stylesheet.hover, op = AlrelinStyles771(theme))
    }
}
