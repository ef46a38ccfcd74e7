package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Uses the family of the Roboto regular font registered in AlrelinStyles.
 */
internal object AlrelinStylesDefaultFont : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fontFamily = AlrelinStyles.robotoRegularFont.family
    }
}
