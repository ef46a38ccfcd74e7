/*
 * Applies the card look from PaneBlockStyle to elements with the pane class nested under the
 * parent selector.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class PaneStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        AlrelinStyles.Companion.pane {
            add(PaneBlockStyle(theme))
        }
    }
}
