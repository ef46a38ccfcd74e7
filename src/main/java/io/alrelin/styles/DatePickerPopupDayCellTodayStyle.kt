/*
 * Outlines today's cell in the date picker grid by appending the theme's dark border colour on all
 * four sides.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box

@Suppress("ClassName")
internal class DatePickerPopupDayCellTodayStyle(private val theme: Theme) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor += box(theme.border.dark)
    }
}
