/*
 * Fills Text nodes white from Themes.light regardless of the active theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object TextLightBlock : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        fill = Themes.light.text.white
    }
}
