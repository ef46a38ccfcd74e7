/*
 * Gives a hovered day cell the emphasize-hover background, added to its background list, and white
 * text from the light theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

@Suppress("ClassName")
internal class DatePickerPopupDayCellHoverStyle(private val theme: Theme) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.emphasizeHover
        block.textFill = Themes.light.text.white
    }
}
