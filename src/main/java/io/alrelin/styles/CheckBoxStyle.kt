/*
 * Styles the whole check box: themed label text, white tooltip text and a white box with the
 * darkest border. Once the box is selected, its mark takes the emphasize colour, and each part is
 * handled by its own style class.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class CheckBoxStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.text(CheckBoxTextStyle(theme))
            Stylesheet.tooltip(CheckBoxTooltipStyle)
            Stylesheet.box(CheckBoxBoxStyle(theme))
            and(Stylesheet.selected, op = CheckBoxSelectedStyle(theme))
        }
    }

}
