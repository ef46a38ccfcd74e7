/*
 * Adds the light theme's white as a background layer, whatever Theme other styles use.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object WhiteBackground : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock) = with(selectionBlock) {
        backgroundColor += Themes.light.background.white
    }
}
