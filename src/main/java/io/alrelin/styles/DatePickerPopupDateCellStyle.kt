package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box

/**
 * Base look shared by every date cell in the calendar grid.
 */
@Suppress("ClassName")
internal class DatePickerPopupDateCellStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * Base style with dark text, a dark border and a white background. Focus switches to
     * DatePickerPopupDateCellFocusedStyle.
     */
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.darkest
        block.borderColor += box(theme.border.dark)
        // The focused rule is a compound selector, so it is not affected by declaring the
        // background afterwards.
        block.and(Stylesheet.focused, op = DatePickerPopupDateCellFocusedStyle(theme))
        // White background for unfocused cells; the focused compound rule is more specific and
        // wins.
        block.backgroundColor += theme.background.white
    }
}
