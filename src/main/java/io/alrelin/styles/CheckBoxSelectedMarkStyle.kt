/*
 * Colours the mark of a selected check box with the theme's emphasize colour, since the JavaFX
 * mark is drawn with its background colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

class CheckBoxSelectedMarkStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            backgroundColor = multi(theme.background.emphasize)
        }
    }

}
