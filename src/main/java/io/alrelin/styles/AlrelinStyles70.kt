package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Date picker popup: the month and year header on the dark background, and the cells of the
 * calendar grid styled by AlrelinStyles70_2.
 */
@Suppress("ClassName")
internal class AlrelinStyles70(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            Stylesheet.monthYearPane(AlrelinStyles70_1(theme))
            Stylesheet.calendarGrid(AlrelinStyles70_2(theme))
        }
    }
}
