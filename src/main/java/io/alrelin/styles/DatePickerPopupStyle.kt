package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Date picker popup: the month and year header on the dark background, and the cells of the
 * calendar grid styled by DatePickerPopupCalendarGridStyle.
 */
@Suppress("ClassName")
internal class DatePickerPopupStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * Only nests rules under the popup selector and sets no properties on the popup itself.
     */
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            // Header and grid are separate descendant rules, and each is styled independently of
            // the other.
            Stylesheet.monthYearPane(DatePickerPopupMonthYearPaneStyle(theme))
            Stylesheet.calendarGrid(DatePickerPopupCalendarGridStyle(theme))
        }
    }
}
