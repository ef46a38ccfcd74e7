/*
 * Restyles a selected cell with an emphasized background, white labels and text from the light
 * theme, dark menu buttons, and white text fields.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.disabledCell
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class SelectedCellBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        backgroundColor += theme.background.emphasize
        Stylesheet.label(LabelLightBlock)
        Stylesheet.text(TextLightBlock)
        Stylesheet.menuButton(MenuButtonBlock(theme))
        Stylesheet.textField(TextFieldBlock(theme))
        // A selected cell that also carries disabledCell gets its own background and content rules
        // from DisabledCellBlock.
        and(disabledCell, op = DisabledCellBlock(theme))
    }
}
