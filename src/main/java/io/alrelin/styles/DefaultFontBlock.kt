/*
 * Mixes in the shared default font rules, then gives the matched element a white background, a
 * 14px font size, and theme-based styles for its labels and its selected and filled states.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.Stylesheet.Companion.filled
import tornadofx.Stylesheet.Companion.selected
import tornadofx.px

class DefaultFontBlock(
    private val defaultFont: CssSelectionBlock,
    private val theme: Theme
) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        +defaultFont
        // += appends a background layer to the multi-value property instead of replacing the list.
        backgroundColor += theme.background.white
        fontSize = 14.px
        Stylesheet.label(HoverListViewCellLabelStyle(theme))
        and(selected, op = HoverListViewCellSelectedStyle(theme))
        and(filled, op = HoverListViewCellFilledStyle(theme))
    }
}
