/*
 * Styles the date picker's day cells: each call adds compound rules to the given block for
 * hovered, next-month, today and previous-month cells, each handed to its own theme-driven style
 * object.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

@Suppress("ClassName")
internal class DatePickerPopupDayCellStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.and(Stylesheet.hover, op = DatePickerPopupDayCellHoverStyle(theme))

        block.and(Stylesheet.nextMonth, op = DatePickerPopupDayCellNextMonthStyle(theme))
        block.and(Stylesheet.today, op = DatePickerPopupDayCellTodayStyle(theme))
        block.and(Stylesheet.previousMonth, op = DatePickerPopupDayCellPreviousMonthStyle(theme))
    }
}
