/*
 * Gives the date picker's month and year header the theme's dark background, appended to any
 * backgrounds already set.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

@Suppress("ClassName")
internal class DatePickerPopupMonthYearPaneStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        p1.backgroundColor += theme.background.dark
    }
}
