/*
 * Sets the emphasizeHover background and a raw -fx-color taken from the light theme's white, so
 * that color ignores the constructor's theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.css

/**
 * Same declarations as AlrelinStyles37_3_1_1, in the opposite order.
 */
class AlrelinStyles37_3_3(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.emphasizeHover
        block.unsafe("-fx-color", block.raw(Themes.light.text.white.css))
    }
}
