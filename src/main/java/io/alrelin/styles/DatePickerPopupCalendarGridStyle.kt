package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Calendar grid cells: every date cell gets the base look, and day cells the hover, today and
 * previous or next month states.
 */
@Suppress("ClassName")
internal class DatePickerPopupCalendarGridStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * Only nests rules under the grid and sets no properties on the grid itself.
     */
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            // Every date cell gets the base look; day cells then add their state rules as separate
            // selectors.
            Stylesheet.dateCell(DatePickerPopupDateCellStyle(theme))
            Stylesheet.dayCell(DatePickerPopupDayCellStyle(theme))
        }
    }
}
