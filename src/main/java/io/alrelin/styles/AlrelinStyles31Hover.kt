package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal class AlrelinStyles31Hover(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Hover background, attached by AlrelinStyles31Emphasized through the hover
        // pseudo-class.
        block.backgroundColor += theme.background.emphasizeHover
    }
}
