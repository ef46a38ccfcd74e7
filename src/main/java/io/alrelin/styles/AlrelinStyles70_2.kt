package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Calendar grid cells: every date cell gets the base look, and day cells the hover, today and
 * previous or next month states.
 */
@Suppress("ClassName")
internal class AlrelinStyles70_2(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            Stylesheet.dateCell(AlrelinStyles70_2_1(theme))
            Stylesheet.dayCell(AlrelinStyles70_2_2(theme))
        }
    }
}
