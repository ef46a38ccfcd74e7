/*
 * Styles a separator's line child with ThinVerticalSeparatorLineStyle, which gives a 1px left
 * border in the lightest colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

@Suppress("ClassName")
internal class ThinVerticalSeparatorStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            Stylesheet.line(ThinVerticalSeparatorLineStyle(theme))
        }
    }
}
