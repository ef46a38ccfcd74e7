/*
 * Fills tooltip Text nodes with white text from Themes.light, independent of any passed theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object TooltipTextBlock : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        fill = Themes.light.text.white
    }
}
