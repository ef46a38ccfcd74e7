package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.tabLabel
import tornadofx.CssSelectionBlock

class AlrelinStyles52_3_2(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Only the label of a config tab gets the icon styling.
            tabLabel(AlrelinStyles52_3_2_1(theme))
        }
    }
}
