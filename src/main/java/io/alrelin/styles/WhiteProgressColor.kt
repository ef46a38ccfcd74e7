/*
 * Sets the progress colour to the light theme's white, with no Theme parameter.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object WhiteProgressColor : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock) = with(selectionBlock) {
        progressColor = Themes.light.fill.white
    }
}
