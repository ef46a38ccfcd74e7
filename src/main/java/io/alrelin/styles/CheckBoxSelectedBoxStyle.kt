/*
 * Inside the box of a selected check box, passes the mark to CheckBoxSelectedMarkStyle so it takes
 * the emphasize colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class CheckBoxSelectedBoxStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.mark(CheckBoxSelectedMarkStyle(theme))
        }

    }

}
