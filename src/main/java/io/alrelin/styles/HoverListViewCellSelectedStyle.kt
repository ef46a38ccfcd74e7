/*
 * Selected list cell style: adds a white background and gives labels nested inside the cell the
 * darkest text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.label

class HoverListViewCellSelectedStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor += theme.background.white
            label {
                textFill = theme.text.darkest
            }

        }
    }
}
