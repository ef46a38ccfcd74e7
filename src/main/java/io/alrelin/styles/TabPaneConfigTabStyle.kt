/*
 * Applies TabPaneConfigTabLabelStyle to tab labels nested in the block, passing the same theme on.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.tabLabel
import tornadofx.CssSelectionBlock

class TabPaneConfigTabStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            tabLabel(TabPaneConfigTabLabelStyle(theme))
        }
    }
}
