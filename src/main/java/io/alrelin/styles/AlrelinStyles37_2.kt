/*
 * Uses the lightest theme background normally and the lighter one on hover; unlike
 * AlrelinStyles37_1, it sets no disabled-state text fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class AlrelinStyles37_2(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.lightest
        block.and(Stylesheet.hover) {
            backgroundColor += theme.background.lighter
        }
    }
}
