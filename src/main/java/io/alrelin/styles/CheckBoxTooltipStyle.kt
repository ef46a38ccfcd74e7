/*
 * Styles tooltips attached to a check box by passing their text to CheckBoxTooltipTextStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object CheckBoxTooltipStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.text(CheckBoxTooltipTextStyle)
        }

    }

}
