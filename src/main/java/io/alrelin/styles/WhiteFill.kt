/*
 * Sets the styled node's fill to the light theme's white.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object WhiteFill : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock) = with(selectionBlock) {
        fill = Themes.light.fill.white
    }
}
