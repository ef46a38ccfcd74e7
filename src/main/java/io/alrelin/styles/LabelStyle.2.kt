package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies the medium text fill to labels nested under the parent.
 */
class LabelStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        Stylesheet.label {
            add(LabelFillStyle(theme))
        }
    }
}
