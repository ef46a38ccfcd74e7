/*
 * Colours the text of a check box tooltip with the light theme's white.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object CheckBoxTooltipTextStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = Themes.light.text.white
        }

    }

}
