/*
 * Styles an input field from the theme: 30px preferred height, lightest background and a 1px dark
 * border.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class AlrelinStylesInputFieldMixin(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.prefHeight = 30.px
        block.backgroundColor += theme.background.lightest
        block.borderWidth = multi(box(1.px))
        block.borderRadius = multi(box(4.px))
        // Matches the 4px border radius so the background follows the rounded corners.
        block.backgroundRadius = multi(box(4.px))
        block.backgroundInsets = multi(box(0.px))
        block.borderColor += box(theme.border.dark)
    }
}
