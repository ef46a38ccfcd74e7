package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.multi

/**
 * Style for the selected state: white background with darkest glyph icons.
 */
internal class AlrelinStyles86_1(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            backgroundColor = multi(theme.background.white)

            AlrelinStyles.glyphIcon(AlrelinStyles86_1_1(theme))

            // Hover while selected gets its own rule so selection styling persists under the
            // pointer.
            and(Stylesheet.hover, op = AlrelinStyles86_1_2(theme))
        }
    }
}
