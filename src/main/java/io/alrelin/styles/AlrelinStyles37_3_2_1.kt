/*
 * Applies AlrelinStyles37_3_2's hover rules with no pseudo-class: light-theme white as a raw
 * -fx-color, plus the emphasizeHover background.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.css

class AlrelinStyles37_3_2_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.unsafe("-fx-color", block.raw(Themes.light.text.white.css))
        block.backgroundColor += theme.background.emphasizeHover
    }
}
