package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

internal class AlrelinStyles86_1_2(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            // Repeats the white background so hover on a selected item doesn't switch to the hover
            // background.
            backgroundColor = multi(theme.background.white)

            AlrelinStyles.glyphIcon(AlrelinStyles86_1_2_1(theme))
        }
    }
}
