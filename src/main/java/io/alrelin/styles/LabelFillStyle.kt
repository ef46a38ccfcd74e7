/*
 * Sets text colour to the theme's medium fill, the same colour GlyphIconFillStyle gives to icons.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class LabelFillStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        textFill = theme.fill.medium
    }
}
