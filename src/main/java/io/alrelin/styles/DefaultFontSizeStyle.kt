/*
 * Mixes the given font block into the matched node and sets a 16px font size.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class DefaultFontSizeStyle(private val defaultFont: CssSelectionBlock) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +defaultFont }
        // This is set after the mixin, so it replaces any font size that the mixin carries.
        block.fontSize = 16.px
    }
}
