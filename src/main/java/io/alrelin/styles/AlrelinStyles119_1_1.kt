package io.alrelin.styles

import tornadofx.CssSelectionBlock

class AlrelinStyles119_1_1(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Text fill for JSON keys comes from the theme's json key colour.
        block.fill = theme.json.key
    }
}
