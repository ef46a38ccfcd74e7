/*
 * Paints descendant text nodes white, taking the colour from Themes.light, so no Theme argument is
 * needed.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.text

internal object TextWhiteFill : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        text { fill = Themes.light.fill.white }
    }
}
