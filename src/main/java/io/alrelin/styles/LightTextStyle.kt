/*
 * Fills text white from the light theme, whichever theme is injected elsewhere.
 */
package io.alrelin.styles

import tornadofx.*

object LightTextStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = Themes.light.text.white
    }
}
