/*
 * Colours the check box label text with the theme's darkest text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class CheckBoxTextStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.darkest
        }
    }

}
