/*
 * Sets list view cell text to the theme's darkest text colour, with no state conditions.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class HoverListViewCellLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            textFill = theme.text.darkest
        }
    }
}
