/*
 * Applies SeparatorLineStyle, built with the same theme, to the line nested inside a separator.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

@Suppress("ClassName")
internal class SeparatorBaseStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            Stylesheet.line(SeparatorLineStyle(theme))
        }
    }
}
