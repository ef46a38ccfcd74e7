package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * The emphasize-hover layer is appended over any background already set on the block.
 */
internal class ToggleSelectedHoverStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Hover background, attached by ToggleSelectedStyle through the hover
        // pseudo-class.
        block.backgroundColor += theme.background.emphasizeHover
    }
}
