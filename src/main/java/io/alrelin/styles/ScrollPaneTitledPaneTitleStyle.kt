package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Selects the title element within the titled pane matched by ScrollPaneTitledPaneStyle.
 */
internal object ScrollPaneTitledPaneTitleStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Descendant match: title nodes anywhere under the titled pane take the padding.
        with(block) { Stylesheet.title(ScrollPaneTitledPaneTitlePaddingStyle) }
    }
}
