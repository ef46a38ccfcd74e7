/*
 * Sets text inside panes to the theme's medium fill; PaneBlockStyle applies it to labels.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class PaneLabelStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        textFill = theme.fill.medium
    }
}
