/*
 * Colours text with the theme's dark text colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TextDarkStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        textFill = theme.text.dark
    }
}
