/*
 * Styles an extra card section with 10px padding and a 1px border in the theme's light border
 * colour at half opacity.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.withOpacity
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class CardAdditionalContentStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Widths run top, right, bottom, left, so only the top edge gets a line.
            borderWidth = multi(box(1.px, 0.px, 0.px, 0.px))
            borderColor += box(theme.border.light.withOpacity(.5))
            padding = box(10.px)
        }
    }
}
