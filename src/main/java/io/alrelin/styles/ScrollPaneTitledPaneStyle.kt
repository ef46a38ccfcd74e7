/*
 * Applies ScrollPaneTitledPaneTitleStyle to titled panes nested in the block, which in turn
 * reaches their titles.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object ScrollPaneTitledPaneStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.titledPane(ScrollPaneTitledPaneTitleStyle) }
    }
}
