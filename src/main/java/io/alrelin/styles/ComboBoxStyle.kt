package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Combo box: the shared input-field look, with its cells in the darkest text colour.
 */
@Suppress("ClassName")
internal class ComboBoxStyle(
    private val inputFieldMixin: CssSelectionBlock,
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    /**
     * The input-field mixin is merged in before the list-cell rule.
     */
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            +inputFieldMixin
            // Applies to list cells nested under the combo box.
            Stylesheet.listCell {
                textFill = theme.text.darkest
            }
        }
    }
}
