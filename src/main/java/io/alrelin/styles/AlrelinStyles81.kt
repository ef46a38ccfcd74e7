package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies field styling to fields nested in a fieldset.
 */
internal class AlrelinStyles81(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(fieldset: CssSelectionBlock) {
        with(fieldset) { Stylesheet.field.invoke(AlrelinStyles811(theme)) }
    }
}

/**
 * Nests a glyph icon rule under the enclosing selector, colouring its icons yellow.
 */
internal class AlrelinStyles81YellowGlyph(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            AlrelinStyles.glyphIcon(AlrelinStyles81_1(theme))
        }
    }
}
