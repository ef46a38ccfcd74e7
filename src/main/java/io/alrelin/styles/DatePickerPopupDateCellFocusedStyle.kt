/*
 * Gives a focused date cell in the picker popup the theme's emphasize background, added to its
 * background list, and white text from the light theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

@Suppress("ClassName")
internal class DatePickerPopupDateCellFocusedStyle(
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.emphasize
        block.textFill = Themes.light.text.white
    }
}
