/*
 * Uses the theme's emphasize background and, on hover, the emphasizeHover background plus a raw
 * -fx-color override.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.css

class AlrelinStyles37_3_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.emphasize
        block.and(Stylesheet.hover) {
            // Takes white from Themes.light regardless of the constructor's theme.
            unsafe("-fx-color", raw(Themes.light.text.white.css))
            backgroundColor += theme.background.emphasizeHover
        }
    }
}
