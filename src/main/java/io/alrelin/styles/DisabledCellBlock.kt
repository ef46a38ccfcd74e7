/*
 * Gives a disabled cell a white background and delegates styling of its inner content to
 * DisabledCellContentBlock under the disabledCellContent selector.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.disabledCellContent
import tornadofx.CssSelectionBlock

class DisabledCellBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        backgroundColor += theme.background.white
        disabledCellContent(DisabledCellContentBlock(theme))
    }
}
