/*
 * Sets the font family to the family of the Roboto Mono regular font held in AlrelinStyles.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object RobotoMonoFontStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        fontFamily = AlrelinStyles.Companion.robotoMonoRegularFont.family
    }
}
