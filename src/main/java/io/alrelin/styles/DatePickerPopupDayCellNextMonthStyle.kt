/*
 * Gives day cells from the next month the lighter background, with their text filled in the
 * theme's black background colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

@Suppress("ClassName")
internal class DatePickerPopupDayCellNextMonthStyle(private val theme: Theme) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.lighter
        block.textFill = theme.background.black
    }
}
