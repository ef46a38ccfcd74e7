package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

@Suppress("ClassName")
internal class AlrelinStyles70_2_2(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * Day-cell states: hover is emphasized, today gets a border, and the previous and next months
     * are dimmed to lighter with black text.
     */
    override fun invoke(block: CssSelectionBlock) {
        block.and(Stylesheet.hover, op = AlrelinStyles70_2_2_1(theme))

        block.and(Stylesheet.nextMonth, op = AlrelinStyles70_2_2_2(theme))
        block.and(Stylesheet.today, op = AlrelinStyles70_2_2_3(theme))
        block.and(Stylesheet.previousMonth, op = AlrelinStyles70_2_2_4(theme))
    }
}
