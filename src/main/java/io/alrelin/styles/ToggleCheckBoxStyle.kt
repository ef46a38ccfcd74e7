/*
 * Gives toggle check box text a normal font weight and the theme's darkest text colour.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock

internal class ToggleCheckBoxStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fontWeight = FontWeight.NORMAL
        block.textFill = theme.text.darkest
    }
}
