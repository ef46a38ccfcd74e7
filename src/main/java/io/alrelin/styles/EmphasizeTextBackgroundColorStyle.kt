/*
 * Sets the looked-up -fx-text-background-color to the theme's emphasize fill, written verbatim
 * through unsafe and raw.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.css

internal class EmphasizeTextBackgroundColorStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.unsafe("-fx-text-background-color", block.raw(theme.fill.emphasize.css))
    }
}
