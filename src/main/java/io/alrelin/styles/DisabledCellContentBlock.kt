/*
 * Paints labels, Text nodes and text fields inside disabled cell content with the darkest text
 * color, using a separate block for each node type.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class DisabledCellContentBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        Stylesheet.label(DisabledLabelBlock(theme))
        Stylesheet.text(DisabledTextBlock(theme))
        Stylesheet.textField(DisabledTextFieldBlock(theme))
    }
}
